package com.game.boom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.game.boom.CommonUtil;
import com.game.boom.model.LocationPoint;
import com.game.boom.tbs.IMMessageService;

/**
 * 队友地图: the player stands at the centre, north is up, and half the side stands for
 * RANGE_METRES. Each other player is a dot at his offset.
 */
public class LocationMapView extends View {
    private static final float RANGE_METRES = 200;
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pointRadius;
    private int viewSize;

    public LocationMapView(Context context) {
        super(context);
        pointPaint.setColor(Color.RED);
        pointRadius = CommonUtil.dip2px(context, 3);
    }

    /**
     * The side, in pixels, of the square that the map is drawn in.
     */
    public void setViewSize(int viewSize) {
        this.viewSize = viewSize;
        invalidate();
    }

    public void refreshView() {
        for (LocationPoint point : IMMessageService.getInstance().points) {
            point.setXYLong();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = viewSize / 2f;
        float pixelsPerMetre = centre / RANGE_METRES;
        for (LocationPoint point : IMMessageService.getInstance().points) {
            canvas.drawCircle(centre + (float) point.getxLong() * pixelsPerMetre,
                    centre - (float) point.getyLong() * pixelsPerMetre, pointRadius, pointPaint);
        }
    }
}
