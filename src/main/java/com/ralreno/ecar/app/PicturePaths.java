/*
 * Two relative folder paths, one for camera pictures and one for cropped pictures.
 */
package com.ralreno.ecar.app;

/**
 * 图片路径
 */
public interface PicturePaths {
	String CAMERA_PATH = "xdcx/picture/camera";
	String CROP_PATH = "xdcx/picture/crop";
}
