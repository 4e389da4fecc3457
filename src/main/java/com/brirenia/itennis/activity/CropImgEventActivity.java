/*
 * Forces isHeadPhoto to false, so CropImageActivity never crops or uploads, whatever extras
 * arrive.
 */
package com.brirenia.itennis.activity;

/**
 * The picture of an event being published: prepared like a post's picture (the whole picture,
 * made smaller) and returned as "PATH", with no upload.
 */
public class CropImgEventActivity extends CropImageActivity {

	@Override
	protected boolean isHeadPhoto() {
		return false;
	}
}
