/*
 * Shows a progress node's pictures in a grid, in one of two modes chosen by the isExceptionType
 * extra. In exception mode the exception type and remark are shown, and the URLs come from the
 * node's exception picture field split on semicolons. Otherwise those views are hidden and the URL
 * array from the intent is used. Tapping a cell opens the picture viewer over all URLs, starting
 * at the tapped position.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.PhotoEntity;
import cn.com.welnetro.merchant.album.PictureViewerUtil;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.NodeDatas;

import java.util.ArrayList;
import java.util.List;

public class NodeDetailActivity extends BaseChildActivity {

	private static final int REQ_VIEW_PICTURE = 1;
	private String title;
	private NodeDatas result;
	/**
	 * Starts as the intent array and is replaced in exception mode, so the grid adapter and the
	 * item click handler use the same array.
	 */
	private String[] pictureUrl;
	private TextView tv_exception_type, tv_exception_description;
	private View line;
	private boolean isExceptionType;
	private GridView gridView;
	private NodeDetailAdapter mAdapter;

	@Override
	protected void doWhenSwitchLeft() {

	}

	@Override
	protected void doWhenSwitchMiddle() {

	}

	@Override
	protected void doWhenSwitchRight() {

	}

	@Override
	protected String getActivityName() {
		return NodeDetailActivity.class.getName();
	}

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_node_detail);

	}

	@Override
	protected void processExtra() {
		title = getIntent().getStringExtra("title");
		result = (NodeDatas) getIntent().getSerializableExtra(
				NodeDatas.class.getName());
		pictureUrl = getIntent().getStringArrayExtra("pictureUrl");
		// A missing extra defaults to false, which selects plain picture mode.
		isExceptionType = getIntent().getBooleanExtra("isExceptionType", false);

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(title);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		tv_exception_type = findViewById(R.id.tv_exception_type);
		line = findViewById(R.id.line);
		tv_exception_description = findViewById(R.id.tv_exception_description);
		gridView = findViewById(R.id.gridView);
		// Runs after the views above are looked up, because it writes to them.
		initData();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebuilds the full photo list from every URL on each tap and passes the tapped
				// position as the viewer's start index.
				List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
				for (int i = 0; i < pictureUrl.length; i++) {
					photoEntities.addAll(PhotoEntity
							.string2ServerPathByUrl(pictureUrl[i]));
				}
				PictureViewerUtil.goToPictureViewerActivity(
						NodeDetailActivity.this, photoEntities, position,
						false, REQ_VIEW_PICTURE);
			}
		});

	}

	private void initData() {
		if (isExceptionType) {
			// The exception type is shown with a "#" prefix.
			tv_exception_type.setText("#" + result.getExceptionType());

			tv_exception_description.setText(result.getExceptionMark());

			// An empty exception picture field leaves the grid without an adapter, so no cells
			// appear.
			if (!TextUtils.isEmpty(result.getExceptionPicUrl())) {
				pictureUrl = result.getExceptionPicUrl().split(";");
				mAdapter = new NodeDetailAdapter(NodeDetailActivity.this,
						pictureUrl);
				gridView.setAdapter(mAdapter);
			}

		} else {
			tv_exception_type.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			tv_exception_description.setVisibility(View.GONE);

			mAdapter = new NodeDetailAdapter(NodeDetailActivity.this, pictureUrl);
			gridView.setAdapter(mAdapter);
		}

	}
}
