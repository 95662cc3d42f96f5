package cn.com.welnetro.merchant.business;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart request body that reports the bytes written so far to its ProgressListener while it
 * is sent. An exception from the listener stops the upload.
 */
@SuppressWarnings("deprecation")
public class CustomMultiPartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num) throws Exception;
	}

	private final ProgressListener mListener;

	public CustomMultiPartEntity(ProgressListener listener) {
		super();
		mListener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			private long mTransferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				transferred(len);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				transferred(1);
			}

			private void transferred(int len) throws IOException {
				mTransferred += len;
				try {
					mListener.transferred(mTransferred);
				} catch (IOException e) {
					throw e;
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
		});
	}
}
