package com.brirenia.itennis.bean;

/**
 * Body of the replies that carry only a status (cooperation request, account item
 * deletion, name change, follow); nothing else of it is read.
 */
public class BusinessCooperationData {
}
