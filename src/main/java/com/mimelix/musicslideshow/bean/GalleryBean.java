package com.mimelix.musicslideshow.bean;

/**
 * Element type of AppConstant.mSelectedImageList. Nothing reads or writes its fields yet.
 */
public class GalleryBean {

}
