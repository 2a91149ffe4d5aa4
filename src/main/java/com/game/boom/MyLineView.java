/*
 * Draws a fixed zig-zag polyline and animates it by swapping the paint's gradient shader. The
 * constructor converts the dp constants to pixels and builds the path. It also builds fourteen
 * LinearGradients that share one diagonal axis, each with its colour array rotated one slot from
 * the previous one. Each changeDraw call picks one gradient and invalidates, and onDraw strokes
 * the path with it. Stepping through 0 to 13 therefore moves a white highlight along the line,
 * wrapping from the end back to the start.
 */
package com.game.boom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

public class MyLineView extends View {
    Paint paint;
    /**
     * Shader that onDraw applies. It is null until the first changeDraw call.
     */
    Shader mShader;
    /**
     * Pixel size of one dp, truncated to int. It multiplies the dp constants and the path
     * coordinates below.
     */
    private int oneDip = 1;
    private int begin = 0;//起点X
    /**
     * Gradient end x, in dp until the constructor multiplies it by oneDip.
     */
    private int endX = 245;//结束的点x坐标
    /**
     * Gradient start y. It is never scaled and stays 0, so the gradient axis starts at the top
     * edge.
     */
    private int normalY = 0;//Y值不变
    /**
     * Gradient end y, also in dp until scaled in the constructor.
     */
    private int endY = 100;//动态结束的点y坐标
    private final int COLOR_NORMAL = Color.GREEN;      //正常颜色
    private Shader mShader1;
    private Shader mShader2;
    private Shader mShader3;
    private Shader mShader4;
    private Shader mShader5;
    private Shader mShader6;
    private Shader mShader7;
    private Shader mShader8;
    private Shader mShader9;
    private Shader mShader10;
    private Shader mShader11;
    private Shader mShader12;
    private final Shader mShader13;
    private Shader mShader14;
    /**
     * Each array holds fourteen colours with no positions given, so LinearGradient spaces them
     * evenly: 13 equal intervals, each about 18.8 dp of x along the 245 dp span. Each later array
     * is this one rotated right by one slot. The WHITE pair sits at indices 1-2 here, at 2-3 in
     * shade2 and at 0-1 in shade14, and rotating shade14 once more gives this array again.
     */
    final int[] shade1 = {COLOR_NORMAL, Color.WHITE, Color.WHITE, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL,
            Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, COLOR_NORMAL};

    final int[] shade2 = {COLOR_NORMAL, COLOR_NORMAL, Color.WHITE, Color.WHITE, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL,
            COLOR_NORMAL, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT};

    final int[] shade3 = {Color.TRANSPARENT, COLOR_NORMAL, COLOR_NORMAL, Color.WHITE, Color.WHITE, COLOR_NORMAL, COLOR_NORMAL,
            COLOR_NORMAL, COLOR_NORMAL, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT};

    final int[] shade4 = {Color.TRANSPARENT, Color.TRANSPARENT, COLOR_NORMAL, COLOR_NORMAL, Color.WHITE, Color.WHITE, COLOR_NORMAL,
            COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT};

    final int[] shade5 = {Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, COLOR_NORMAL, COLOR_NORMAL, Color.WHITE, Color.WHITE,
            COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT};

    final int[] shade6 = {Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, COLOR_NORMAL, COLOR_NORMAL, Color.WHITE,
            Color.WHITE, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, Color.TRANSPARENT, Color.TRANSPARENT};

    final int[] shade7 = {Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, COLOR_NORMAL, COLOR_NORMAL,
            Color.WHITE, Color.WHITE, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, Color.TRANSPARENT};

    final int[] shade8 = {Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, COLOR_NORMAL,
            COLOR_NORMAL, Color.WHITE, Color.WHITE, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL};

    final int[] shade9 = {COLOR_NORMAL, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT,
            COLOR_NORMAL, COLOR_NORMAL, Color.WHITE, Color.WHITE, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL};

    final int[] shade10 = {COLOR_NORMAL, COLOR_NORMAL, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT,
            Color.TRANSPARENT, COLOR_NORMAL, COLOR_NORMAL, Color.WHITE, Color.WHITE, COLOR_NORMAL, COLOR_NORMAL};

    final int[] shade11 = {COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT,
            Color.TRANSPARENT, Color.TRANSPARENT, COLOR_NORMAL, COLOR_NORMAL, Color.WHITE, Color.WHITE, COLOR_NORMAL};

    final int[] shade12 = {COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT,
            Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, COLOR_NORMAL, COLOR_NORMAL, Color.WHITE, Color.WHITE};


    /**
     * Here the white pair has wrapped to index 13 and index 0, so both ends of the axis are
     * highlighted.
     */
    final int[] shade13 = {Color.WHITE, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, Color.TRANSPARENT, Color.TRANSPARENT,
            Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, COLOR_NORMAL, COLOR_NORMAL, Color.WHITE};


    final int[] shade14 = {Color.WHITE, Color.WHITE, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, COLOR_NORMAL, Color.TRANSPARENT,
            Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, COLOR_NORMAL, COLOR_NORMAL,};
    private Path path;

    public MyLineView(Context context) {
        super(context);
        // If dip2px returns 2.75 for 1 dp, oneDip becomes 2, so endX becomes 490 px and endY 200
        // px.
        oneDip = (int) CommonUtil.dip2px(context, 1f);
        // begin starts at 0, so scaling leaves it at 0.
        begin *= oneDip;
        endX *= oneDip;
        endY *= oneDip;
        paint = new Paint();
        paint.setAntiAlias(true);
        // STROKE draws only the outline of the open path. The width of 3 set next is in raw
        // pixels, not scaled by oneDip.
        paint.setStyle(Paint.Style.STROKE);
        // 定义画笔的宽度
        paint.setStrokeWidth(3);

        // With CLAMP, points whose projection falls before the start of the axis take the first
        // colour, and points past its end take the last colour.
        mShader1 = new LinearGradient(begin, normalY, endX, endY, shade1, null, Shader.TileMode.CLAMP);

        mShader2 = new LinearGradient(begin, normalY, endX, endY, shade2, null, Shader.TileMode.CLAMP);

        mShader3 = new LinearGradient(begin, normalY, endX, endY, shade3, null, Shader.TileMode.CLAMP);

        mShader4 = new LinearGradient(begin, normalY, endX, endY, shade4, null, Shader.TileMode.CLAMP);

        mShader5 = new LinearGradient(begin, normalY, endX, endY, shade5, null, Shader.TileMode.CLAMP);

        mShader6 = new LinearGradient(begin, normalY, endX, endY, shade6, null, Shader.TileMode.CLAMP);

        mShader7 = new LinearGradient(begin, normalY, endX, endY, shade7, null, Shader.TileMode.CLAMP);

        mShader8 = new LinearGradient(begin, normalY, endX, endY, shade8, null, Shader.TileMode.CLAMP);

        mShader9 = new LinearGradient(begin, normalY, endX, endY, shade9, null, Shader.TileMode.CLAMP);

        mShader10 = new LinearGradient(begin, normalY, endX, endY, shade10, null, Shader.TileMode.CLAMP);

        mShader11 = new LinearGradient(begin, normalY, endX, endY, shade11, null, Shader.TileMode.CLAMP);

        mShader12 = new LinearGradient(begin, normalY, endX, endY, shade12, null, Shader.TileMode.CLAMP);

        mShader13 = new LinearGradient(begin, normalY, endX, endY, shade13, null, Shader.TileMode.CLAMP);

        mShader14 = new LinearGradient(begin, normalY, endX, endY, shade14, null, Shader.TileMode.CLAMP);

        // Vertices sit at fixed dp offsets from begin, with a baseline at y = 50 dp and spikes
        // between 10 and 90 dp. For example, the third point is (20 dp, 60 dp), which becomes (40,
        // 120) px when oneDip is 2.
        path = new Path();
        path.moveTo(begin * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 15 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 20 * oneDip, 60 * oneDip);
        path.lineTo(begin * oneDip + 25 * oneDip, 45 * oneDip);
        path.lineTo(begin * oneDip + 30 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 40 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 45 * oneDip, 90 * oneDip);
        path.lineTo(begin * oneDip + 55 * oneDip, 10 * oneDip);
        path.lineTo(begin * oneDip + 60 * oneDip, 65 * oneDip);
        path.lineTo(begin * oneDip + 65 * oneDip, 40 * oneDip);
        path.lineTo(begin * oneDip + 70 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 80 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 85 * oneDip, 45 * oneDip);
        path.lineTo(begin * oneDip + 90 * oneDip, 70 * oneDip);
        path.lineTo(begin * oneDip + 100 * oneDip, 30 * oneDip);
        path.lineTo(begin * oneDip + 105 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 115 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 120 * oneDip, 60 * oneDip);
        path.lineTo(begin * oneDip + 125 * oneDip, 40 * oneDip);
        path.lineTo(begin * oneDip + 130 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 140 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 145 * oneDip, 65 * oneDip);
        path.lineTo(begin * oneDip + 155 * oneDip, 35 * oneDip);
        path.lineTo(begin * oneDip + 160 * oneDip, 53 * oneDip);
        path.lineTo(begin * oneDip + 165 * oneDip, 47 * oneDip);
        path.lineTo(begin * oneDip + 170 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 180 * oneDip, 50 * oneDip);
        path.lineTo(begin * oneDip + 185 * oneDip, 53 * oneDip);
        path.lineTo(begin * oneDip + 190 * oneDip, 30 * oneDip);
        path.lineTo(begin * oneDip + 200 * oneDip, 70 * oneDip);
        path.lineTo(begin * oneDip + 205 * oneDip, 40 * oneDip);
        path.lineTo(begin * oneDip + 210 * oneDip, 50 * oneDip);
        // The path stops at x = 220 dp, short of endX, and is never closed, so only the open line
        // is stroked.
        path.lineTo(begin * oneDip + 220 * oneDip, 50 * oneDip);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null shader clears any previous one, so before the first changeDraw the line uses the
        // paint's own colour.
        paint.setShader(mShader);
        canvas.drawPath(path, paint);
    }

    /**
     * 移动波形。
     *
     * @param t 0 - 13
     */
    public void changeDraw(int t) {
        // Step t selects shader t + 1. For example, t = 12 picks mShader13, which is white at both
        // ends. Any t outside 0..13 matches no case and keeps the current shader, but the view is
        // still invalidated.
        switch (t) {
            case 0:
                mShader = mShader1;
                break;
            case 1:
                mShader = mShader2;
                break;
            case 2:
                mShader = mShader3;
                break;
            case 3:
                mShader = mShader4;
                break;
            case 4:
                mShader = mShader5;
                break;
            case 5:
                mShader = mShader6;
                break;
            case 6:
                mShader = mShader7;
                break;
            case 7:
                mShader = mShader8;
                break;
            case 8:
                mShader = mShader9;
                break;
            case 9:
                mShader = mShader10;
                break;
            case 10:
                mShader = mShader11;
                break;
            case 11:
                mShader = mShader12;
                break;
            case 12:
                mShader = mShader13;
                break;
            case 13:
                mShader = mShader14;
                break;
        }
        // Requests a redraw, and onDraw then applies the newly chosen shader.
        invalidate();
    }
}
