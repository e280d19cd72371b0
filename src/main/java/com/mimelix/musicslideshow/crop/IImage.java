package com.mimelix.musicslideshow.crop;

/**
 * Element type of IImageList. Nothing implements it yet.
 */
public interface IImage {

}
