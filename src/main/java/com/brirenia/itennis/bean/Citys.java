package com.brirenia.itennis.bean;

/**
 * A row of the city picker list; the row shows the layout as inflated and holds no data.
 */
public class Citys {
}
