/*
 * Carries one picture between the album screens, the viewer and the editor as a Serializable
 * intent extra. The int constructors make a local picture. The no-argument constructor and
 * string2ServerPathByUrl leave local false for server pictures, and give such a picture the same
 * path for thumbnail and original. checked is set only at construction, so callers change a tick
 * by making a new entity.
 */
package cn.com.welnetro.merchant.album;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture: a local one by its MediaStore image id (contentId), or one on the server by its
 * paths.
 */
public class PhotoEntity implements Serializable {

	/**
	 * Fixed so that entities written into intents are read back by this class as the same version.
	 */
	private static final long serialVersionUID = -6080468357261474921L;
	private int contentId;
	private boolean local;
	private boolean checked;
	private String serverPathThumbnail;
	private String serverPathOriginal;

	public PhotoEntity() {
	}

	public PhotoEntity(int contentId) {
		this.contentId = contentId;
		this.local = true;
	}

	public PhotoEntity(int contentId, boolean checked) {
		this(contentId);
		this.checked = checked;
	}

	/**
	 * One server picture per address in url (addresses separated by ";"); none for an empty url.
	 */
	public static List<PhotoEntity> string2ServerPathByUrl(String url) {
		List<PhotoEntity> list = new ArrayList<PhotoEntity>();
		if (!TextUtils.isEmpty(url)) {
			// For example, "a.jpg;;b.jpg" gives two pictures: split leaves an empty piece between
			// the two separators, and the length check drops it.
			for (String path : url.split(";")) {
				if (path.length() > 0) {
					PhotoEntity photo = new PhotoEntity();
					photo.serverPathThumbnail = path;
					photo.serverPathOriginal = path;
					list.add(photo);
				}
			}
		}
		return list;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getServerPathThumbnail() {
		return serverPathThumbnail;
	}

	public void setServerPathThumbnail(String serverPathThumbnail) {
		this.serverPathThumbnail = serverPathThumbnail;
	}

	public String getServerPathOriginal() {
		return serverPathOriginal;
	}

	public void setServerPathOriginal(String serverPathOriginal) {
		this.serverPathOriginal = serverPathOriginal;
	}
}
