/* Stand-in for the Baidu map SDK: a plain map view without tiles. It shows its map's markers and info
 * window at their positions, a dot at the user's position, pans on drag, and hands touches, taps on
 * the empty map and marker clicks to the map's listeners. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Map<View, Anchor> anchors = new HashMap<View, Anchor>();
	private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	private static class Anchor {
		final LatLng position;
		final int yOffset;
		final int zIndex;

		Anchor(LatLng position, int yOffset, int zIndex) {
			this.position = position;
			this.yOffset = yOffset;
			this.zIndex = zIndex;
		}
	}

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8E4D8);
		locationPaint.setColor(0xFF2F7DE1);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing runs in the background of this view, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing runs in the background of this view, so there is nothing to pause. */
	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	void addOverlayView(View view, LatLng position, int yOffset, int zIndex) {
		int index = getChildCount();
		for (int i = 0; i < getChildCount(); i++) {
			Anchor other = anchors.get(getChildAt(i));
			if (other != null && other.zIndex > zIndex) {
				index = i;
				break;
			}
		}
		anchors.put(view, new Anchor(position, yOffset, zIndex));
		addView(view, index, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	void removeOverlayView(View view) {
		anchors.remove(view);
		removeView(view);
	}

	void refresh() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Projection projection = map.getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Anchor anchor = anchors.get(child);
			if (anchor == null || anchor.position == null) {
				continue;
			}
			Point p = projection.toScreenLocation(anchor.position);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int childLeft = p.x - width / 2;
			int childBottom = p.y - anchor.yOffset;
			child.layout(childLeft, childBottom - height, childLeft + width, childBottom);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		MyLocationData location = map.getShownLocation();
		if (location != null) {
			Point p = map.getProjection().toScreenLocation(new LatLng(location.latitude, location.longitude));
			// A fixed dot of 8 dp radius is drawn, and the accuracy and direction held in the data
			// are not shown, whereas the SDK's map rings the position with its accuracy circle.
			canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, locationPaint);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.onTouch(event);
		float x = event.getX();
		float y = event.getY();
		// Only one-finger drags and taps are handled, so a pinch, which zooms the SDK's map, moves
		// it here as a drag by the first pointer.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				map.panBy(x - lastX, y - lastY);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				map.onTap(x, y);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
