/*
 * A PhotoEntity that also stands for a whole album, holding the album's display name and its
 * photos. The grid adapter shows the thumbnail for its content id, followed by the name and the
 * photo count.
 */
package cn.com.welnetro.merchant.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumEntity extends PhotoEntity {
	private static final long serialVersionUID = -3519670391729441825L;

	/**
	 * This starts as an empty list, so getPictureList returns null only after
	 * setPictureList(null).
	 */
	private List<PhotoEntity> mPictureList = new ArrayList<PhotoEntity>();
	private String mName;

	public AlbumEntity() {
	}

	public AlbumEntity(int contentId) {
		super(contentId);
	}

	public AlbumEntity(int contentId, boolean checked) {
		super(contentId, checked);
	}

	public List<PhotoEntity> getPictureList() {
		return mPictureList;
	}

	public void setPictureList(List<PhotoEntity> pictureList) {
		this.mPictureList = pictureList;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}
}
