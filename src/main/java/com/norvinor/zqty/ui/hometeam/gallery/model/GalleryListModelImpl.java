/*
 * Empty implementation of the contract's Model interface, which declares no methods.
 */
package com.norvinor.zqty.ui.hometeam.gallery.model;

import com.norvinor.zqty.ui.hometeam.gallery.contract.GalleryListContract;

public class GalleryListModelImpl implements GalleryListContract.Model {

}
