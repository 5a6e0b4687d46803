/*
 * Draws a pull-to-refresh header as a Drawable: a horizontally scrolling sky strip, a rotating
 * sun, a bouncing town bitmap and two spinning wheel bitmaps. The parent PullToRefreshView
 * supplies the drag distance. It feeds pull progress through setPercent and shifts the header with
 * offsetTopAndBottom, which draw applies as a canvas translation. start runs an endless linear
 * Animation whose applyTransformation drives setRotate, reversing the sun's spin while refreshing;
 * stop clears it and zeroes progress. The static counters MOVE, degrees and jump advance on every
 * draw, and drawSky ends by calling invalidateSelf (except on its wrap-around early return), so
 * frames keep coming.
 */
package com.dalretra.plambus.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import cn.talrera.baishan.R;

import com.dalretra.plambus.utils.Utils;

public class SunRefreshView extends BaseRefreshView implements Animatable {
    private static final float SUN_INITIAL_ROTATE_GROWTH = 1.2f;
    private static final float SUN_FINAL_ROTATE_GROWTH = 1.5f;
    private static final float SUN_FINAL_SCALE = 0.75f;

    private static final float SKY_RATIO = 0.65f;
    private static final float TOWN_RATIO = 0.22f;

    private static final float SCALE_START_PERCENT = 0.5f;
    private static final int ANIMATION_DURATION = 1000; // ms
    /**
     * Horizontal scroll position into the sky bitmap in pixels. It is static, so it is shared by
     * every instance.
     */
    private static int MOVE = 0;
    private static int skyWidth = 0;

    private PullToRefreshView mParent;
    private Matrix mMatrix;
    private Animation mAnimation;

    private int mSunSize;
    private Bitmap mSun;
    private Bitmap mSky;
    private Bitmap mTown;
    private Bitmap mLun;

    private float mPercent;
    private float mRotate;

    private int mSkyHeight;
    private float mSkyTopOffset;
    private float mSkyMoveOffset;
    private static final float SKY_INITIAL_SCALE = 1.05f;

    private int mTownHeight;
    private float mTownInitialTopOffset;
    private float mTownFinalTopOffset;
    private float mTownMoveOffset;
    private static final float TOWN_INITIAL_SCALE = 1.2f;
    private static final float TOWN_FINAL_SCALE = 1.3f;

    private float mSunTopOffset;
    private float mSunLeftOffset;

    private int mTop;
    private int mScreenWidth;
    private int mScreenHight;

    private boolean isRefreshing = false;

    /**
     * The order matters: initiateDimens reads the parent's drag distance, and createBitmaps then
     * overwrites mSkyHeight with the sky bitmap's height.
     */
    public SunRefreshView(Context context, PullToRefreshView parent) {
        super(context, parent);

        mSunSize = 100;
        mPercent = 0.0f;
        mRotate = 0.0f;

        mParent = parent;
        mMatrix = new Matrix();

        initiateDimens();

        createBitmaps();

        setupAnimations();
    }

    private void initiateDimens() {
        // based on the screen width, determine the size for the sky, town, and sun
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Uses the shorter display side, so on a 1920x1080 landscape display the width used is
        // 1080; the sky height is then 702 and the town height 237.
        if(mScreenWidth > mScreenHight) {
            mScreenWidth=mScreenHight;
        }

        mSkyHeight = (int) (mScreenWidth * SKY_RATIO);
        mSkyTopOffset = mSkyHeight * 0.38f;
        mSkyMoveOffset = Utils.convertDpToPixel(getContext(), 15);

        mTownHeight = (int) (mScreenWidth * TOWN_RATIO);
        mTownInitialTopOffset = mParent.getTotalDragDistance() - mTownHeight * TOWN_INITIAL_SCALE;
        mTownFinalTopOffset = mParent.getTotalDragDistance() - mTownHeight * TOWN_FINAL_SCALE;
        mTownMoveOffset = Utils.convertDpToPixel(getContext(), 10);

        mSunLeftOffset = mScreenWidth * 0.3f;
        mSunTopOffset = mParent.getTotalDragDistance() * 0.1f;

        // Starts fully hidden, one drag distance above the top; offsetTopAndBottom moves it down
        // as the user pulls.
        mTop = -mParent.getTotalDragDistance();
    }

    private void createBitmaps() {
        mSky = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sky);
        skyWidth = mSky.getWidth();
        mSkyHeight = mSky.getHeight();

        mTown = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.buildings);

        mSun = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sun);

        mLun = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.lun);

        // Picks the bus's vertical nudge and the wheel offsets from the centre line in three bands
        // of Utils.W: up to 480, up to 720, and above.
        if(Utils.W <= 480){
            bus_top = 8;lun_left=35;lun_right=12;
        }else if(Utils.W>480&&Utils.W<=720){
            bus_top = 11;lun_left=50;lun_right=16;
        }else{
            bus_top = 15;lun_left=70;lun_right=20;
        }
    }

    @Override
    public void setPercent(float percent, boolean invalidate) {
        setPercent(percent);
        setRotate(percent);
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        mTop += offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas c) {
        // Save and restore keep the mTop translation from leaking into the caller's canvas. The
        // sky is drawn first so the sun, town and wheels paint over it.
        final int saveCount = c.save();
        c.translate(0, mTop);
        drawSky(c);
        drawSun(c);
        drawTown(c);
        drawTown1(c);
        c.restoreToCount(saveCount);
    }

    private void drawSky(Canvas canvas) {
        // Advances the scroll by 10 px per frame and wraps once it reaches the bitmap width, so
        // MOVE stays in [0, skyWidth).
        MOVE += 10;
        Matrix m = mMatrix;
        m.reset();

        float percent = Math.min(1f, Math.abs(mPercent));

        float scalePercentDelta = percent - SCALE_START_PERCENT;
        float skyScale;
        if (scalePercentDelta > 0) {
            float scalePercent = scalePercentDelta / (1f - SCALE_START_PERCENT);
            skyScale = SKY_INITIAL_SCALE - (SKY_INITIAL_SCALE - 1) * scalePercent;
        } else {
            skyScale = SKY_INITIAL_SCALE;
        }

        float offsetX = -(mScreenWidth * skyScale - mScreenWidth) / 2;
        float offsetY = (1 - percent) * mParent.getTotalDragDistance()
                - mSkyTopOffset
                - mSkyHeight * (skyScale - 1) / 2
                + mSkyMoveOffset * percent;
        m.postScale(skyScale, skyScale);

        if (MOVE >= skyWidth) {
            MOVE = 0;
        }

        // scroll the sky horizontally, wrapping around to the start of the bitmap
        if (skyWidth - MOVE >= mScreenWidth) {
            bit1 = Bitmap.createBitmap(mSky, MOVE, 0, mScreenWidth,
                    mSkyHeight);
            canvas.drawBitmap(bit1, 0, 0, new Paint());
        } else {
            bit1 = Bitmap.createBitmap(mSky, MOVE, 0, skyWidth - MOVE,
                    mSkyHeight);
            canvas.drawBitmap(bit1, 0, 0, new Paint());
            if(skyWidth - MOVE == 0) {
                MOVE = 0;
                return;
            }
            // If the sky bitmap is narrower than the gap still to fill, the whole bitmap is drawn
            // instead of a slice.
            if (mScreenWidth - bit1.getWidth() < mSky.getWidth()) {
                bit2 = Bitmap.createBitmap(mSky, 0, 0, mScreenWidth
                        - bit1.getWidth(), mSkyHeight);
                canvas.drawBitmap(bit2, bit1.getWidth(), 0, new Paint());
            } else {
                bit2 = Bitmap.createBitmap(mSky, 0, 0, mSky.getWidth(),
                        mSkyHeight);
                canvas.drawBitmap(bit2, bit1.getWidth(), 0, new Paint());
            }

        }
        invalidateSelf();
    }

    private Bitmap bit1, bit2;

    private static final int TOP = 20;
    private int bus_top;
    private int lun_left;
    private int lun_right;

    private static int degrees = 0;//控制轮子旋转的角度

    private static int jump = 0;//公车上下弹跳
    private static final int COUNT = 21;
    private static int[] jumpOffsets = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1};

    private void drawTown(Canvas canvas) {
        Matrix m = mMatrix;
        m.reset();

        // drawTown1 also adds 10 to this shared angle, so the wheels turn 20 degrees per frame
        // before wrapping to 0.
        degrees = degrees + 10;
        if (degrees > 360) {
            degrees = 0;
        }
        // jump cycles through 0..21, which are exactly the valid indexes of the 22-entry
        // jumpOffsets table.
        jump++;
        if (jump > COUNT) {
            jump = 0;
        }
        // The bus sits centred with its bottom near the sky bitmap's bottom, pushed down by
        // bus_top. Subtracting the table value lifts it by up to 11 px at index 11 and back,
        // giving a bounce.
        canvas.drawBitmap(mTown, mScreenWidth / 2
                        - (mTown.getWidth() / 2), mSky.getHeight() - mTown.getHeight() + bus_top
                        - jumpOffsets[jump],
                new Paint());
        // Translate first, then rotate about the wheel's own centre. That centre is taken as half
        // the wheel bitmap's height to the right and the sky's bottom edge vertically, so the
        // wheel spins in place.
        m.postTranslate(mScreenWidth / 2
                        - lun_left,
                mSky.getHeight() - mLun.getHeight() / 2
        );
        m.postRotate(degrees, mScreenWidth / 2
                        - lun_left
                        + mLun.getHeight() / 2,
                mSky.getHeight());
        canvas.drawBitmap(mLun,
                m, null
        );
    }

    private void drawTown1(Canvas canvas) {
        Matrix m = mMatrix;
        m.reset();

        degrees = degrees + 10;
        if (degrees > 360) {
            degrees = 0;
        }
        // Same as the left wheel, but mirrored to the right of the centre by lun_right.
        m.postTranslate(mScreenWidth / 2
                        + lun_right,
                mSky.getHeight() - mLun.getHeight() / 2
        );
        m.postRotate(degrees, mScreenWidth / 2
                        + lun_right
                        + mLun.getHeight() / 2,
                mSky.getHeight());
        canvas.drawBitmap(mLun,
                m, null
        );
    }

    private void drawLun(Canvas canvas) {
        degrees = degrees + 10;
        if (degrees > 360) {
            degrees = 0;
        }
        canvas.save();
        canvas.translate(mScreenWidth / 2 - 80 + mLun.getHeight() / 2, mTown.getHeight() + 80);
        canvas.drawBitmap(mLun,  mScreenWidth / 2 - 80, mTown.getHeight() + 80 - mLun.getHeight() / 2,
                new Paint());
        canvas.rotate(degrees);
        canvas.restore();
    }

    private void drawSun(Canvas canvas) {
        Matrix m = mMatrix;
        m.reset();

        float percent = mPercent;
        if (mPercent > 1) {
            // scale an extra 10 percent
            percent = (9f + percent) / 10f;
        }
        float offset = mSunSize / 2f;

        // Places the sun 160 px left of the horizontal centre and 2 px below the top.
        m.postTranslate(mScreenWidth / 2 - 160,
                2);

        // While pulling, the angle is 360 * 1.2 * mRotate, so half a pull gives 216 degrees
        // clockwise. While refreshing, it is -360 * mRotate, one full counter-clockwise turn per
        // animation cycle. The pivot is the sun's centre, using half its height.
        m.postRotate(
                ((isRefreshing ? -360 : 360) * mRotate)
                        * (isRefreshing ? 1f : SUN_INITIAL_ROTATE_GROWTH), mSun.getHeight() / 2
                        + mScreenWidth / 2 - 160,
                mSun.getHeight() / 2 + 2);

        canvas.drawBitmap(mSun, m, null);
    }

    public void setPercent(float percent) {
        mPercent = percent;
    }

    public void setRotate(float rotate) {
        mRotate = rotate;
        invalidateSelf();
    }

    /**
     * Used by stop to return the sun to its unrotated, unpulled pose.
     */
    public void resetOriginals() {
        setPercent(0);
        setRotate(0);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Forces the height to the sky bitmap's height, whatever bottom the caller asks for.
        super.setBounds(left, top, right, mSkyHeight + top);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
        // Resetting restarts the interpolated time at 0, so the refresh spin begins from 0
        // degrees. The flag flips the sun's direction in drawSun.
        mAnimation.reset();
        isRefreshing = true;
        mParent.startAnimation(mAnimation);
    }

    @Override
    public void stop() {
        // Clearing the parent's animation stops applyTransformation from calling setRotate. Only
        // then are the values zeroed, so they are not overwritten.
        mParent.clearAnimation();
        isRefreshing = false;
        resetOriginals();
    }


     private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    /**
     * Maps each 1000 ms cycle linearly onto mRotate from 0 to 1 and restarts forever, so
     * refreshing turns the sun once per second.
     */
    private void setupAnimations() {
        mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                setRotate(interpolatedTime);
            }
        };
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(LINEAR_INTERPOLATOR);
        mAnimation.setDuration(ANIMATION_DURATION);
    }
}
