/*
 * Shared string keys and one drawable id for the album screens. The keys are plain constants, and
 * the values stored under them are written and read elsewhere. RES_DRAWABLE_ADD comes from the
 * generated R class, so it points at whatever drawable currently has that name.
 */
package cn.com.welnetro.merchant.album;

import cn.com.welnetro.merchant.R;

public class AlbumConstants {
	/** 选择的图片数组Key */
	public static final String KEY_SELECTED_PICTURE_LIST = "key_selected_picture_list";
	/** 图片路径Key */
	public static final String KEY_PHOTO_PATH = "key_photo_path";
	/** 图片Uri Key */
	public static final String KEY_PHOTO_URI = "key_photo_uri";

	/** 图片添加图标ID */
	public static final int RES_DRAWABLE_ADD = R.drawable.icon_add;

	/** 是否启用相机拍照 */
	public static final String CAMERA_ENABLE = "camera_enable";
	/** 是否启用裁剪 */
	public static final String CROP_ENABLE = "crop_enable";
	/** 是否单结果 */
	public static final String SINGLE_RESULT = "single_result";
	/** 是否多选图片 */
	public static final String CHOOSE_ALBUM_MULTIPLE = "choose_album_multiple";
	/** 裁剪输出的文件 */
	public static final String CROP_OUTPUT_PATH = "crop_output_path";
}
