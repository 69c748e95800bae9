/*
 * Animates a ten-boat race on an Android view: a scrolling water scene, then a three-place results
 * scene, with layout given in a 1080 by 375 design space scaled by GameRectF.widthDif and
 * heightDif. initLenght sizes every rectangle after measuring; calculate then advances the state
 * each tick and drawFrame paints it. start() sets the boats running. Every 2000 ms leg,
 * calcNewBoatDiff picks random targets that calcBoats eases toward, and the ranking goes out
 * through ShipCallBack. stop() supplies the finishing order, which calcBoats turns into final
 * targets; once the boats drive off the right edge, the win scene and falling flowers play for
 * 3000 ms, after which start() is accepted again.
 */
package com.bririvan.yalebao.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.daili.cqssc.R;

import java.util.Random;

public class ShipGameView extends BaseGameView {
    private Bitmap upBackBitmap = decodeBitmap(R.mipmap.flybrow_background);
    /**
     * Thirteen water-surface frames cycled by shuimianAt; the three-frame effect arrays reuse that
     * index modulo 3 so spray and wake animate in step with the water.
     */
    private Bitmap[] shuimianBitmaps = new Bitmap[]{
            decodeBitmap(R.mipmap.flybrow_shuimian_01),
            decodeBitmap(R.mipmap.flybrow_shuimian_02),
            decodeBitmap(R.mipmap.flybrow_shuimian_03),
            decodeBitmap(R.mipmap.flybrow_shuimian_04),
            decodeBitmap(R.mipmap.flybrow_shuimian_05),
            decodeBitmap(R.mipmap.flybrow_shuimian_06),
            decodeBitmap(R.mipmap.flybrow_shuimian_07),
            decodeBitmap(R.mipmap.flybrow_shuimian_08),
            decodeBitmap(R.mipmap.flybrow_shuimian_09),
            decodeBitmap(R.mipmap.flybrow_shuimian_10),
            decodeBitmap(R.mipmap.flybrow_shuimian_11),
            decodeBitmap(R.mipmap.flybrow_shuimian_12),
            decodeBitmap(R.mipmap.flybrow_shuimian_13)};
    private Bitmap qibaoBitmap = decodeBitmap(R.mipmap.flybrow_qipao);
    /**
     * Indexed by boat number minus one; its length sizes every per-boat array below, while
     * initLenght, calcEffect and drawBoats loop to a fixed 10.
     */
    private Bitmap[] boatBitmaps = new Bitmap[]{decodeBitmap(R.mipmap.flybrow_boat_01),
            decodeBitmap(R.mipmap.flybrow_boat_02),
            decodeBitmap(R.mipmap.flybrow_boat_03),
            decodeBitmap(R.mipmap.flybrow_boat_04),
            decodeBitmap(R.mipmap.flybrow_boat_05),
            decodeBitmap(R.mipmap.flybrow_boat_06),
            decodeBitmap(R.mipmap.flybrow_boat_07),
            decodeBitmap(R.mipmap.flybrow_boat_08),
            decodeBitmap(R.mipmap.flybrow_boat_09),
            decodeBitmap(R.mipmap.flybrow_boat_10)};
    /**
     * Indexed by the 1-based boat numbers in endArray to show the top three finishers.
     */
    private Bitmap[] winBoatBitmaps = new Bitmap[]{decodeBitmap(R.mipmap.flybrow_carracin_d_01),
            decodeBitmap(R.mipmap.flybrow_carracin_d_02),
            decodeBitmap(R.mipmap.flybrow_carracin_d_03),
            decodeBitmap(R.mipmap.flybrow_carracin_d_04),
            decodeBitmap(R.mipmap.flybrow_carracin_d_05),
            decodeBitmap(R.mipmap.flybrow_carracin_d_06),
            decodeBitmap(R.mipmap.flybrow_carracin_d_07),
            decodeBitmap(R.mipmap.flybrow_carracin_d_08),
            decodeBitmap(R.mipmap.flybrow_carracin_d_09),
            decodeBitmap(R.mipmap.flybrow_carracin_d_10)};
    private Bitmap[] bigSpoutBitmaps = new Bitmap[]{
            decodeBitmap(R.mipmap.flybrow_big_spout_01),
            decodeBitmap(R.mipmap.flybrow_big_spout_02),
            decodeBitmap(R.mipmap.flybrow_big_spout_03)};
    private Bitmap[] sprayBitmaps = new Bitmap[]{
            decodeBitmap(R.mipmap.flybrow_spray_01),
            decodeBitmap(R.mipmap.flybrow_spray_02),
            decodeBitmap(R.mipmap.flybrow_spray_03)};
    private Bitmap[] spoutBitmaps = new Bitmap[]{
            decodeBitmap(R.mipmap.flybrow_spout_01),
            decodeBitmap(R.mipmap.flybrow_spout_02),
            decodeBitmap(R.mipmap.flybrow_spout_03)};
    private Bitmap[] waterBitmaps = new Bitmap[]{
            decodeBitmap(R.mipmap.flybrow_water92),
            decodeBitmap(R.mipmap.flybrow_water98),
            decodeBitmap(R.mipmap.flybrow_water100)};

    private Bitmap[] flowerBitmaps = new Bitmap[]{
            decodeBitmap(R.mipmap.flybrow_flower01),
            decodeBitmap(R.mipmap.flybrow_flower02),
            decodeBitmap(R.mipmap.flybrow_flower03),
            decodeBitmap(R.mipmap.flybrow_flower04)
    };
    private Bitmap winBackBitmap = decodeBitmap(R.mipmap.flybrow_end_back);


    /**
     * Fifty falling flowers, created on the first win and given new positions on later ones by
     * createFlowes.
     */
    private Flower[] flowers = new Flower[50];
    /**
     * Current water frame, 0 to 12, derived from waterTime in calculate.
     */
    private short shuimianAt;
    private short sprayAt;
    /**
     * Bob angle shared by the boats and qipaoRectF; calculate moves it 0.2 per tick between just
     * over 2 and just under -1.
     */
    private float degrees;
    private Random random = new Random();
    private GameRectF[] boatRectFs = new GameRectF[boatBitmaps.length];
    private GameRectF upRectF;
    private GameRectF upRectFOther;
    private GameRectF shuimianRectF;
    private GameRectF shuimianRectFOther;
    private GameRectF qipaoRectF;
    private GameRectF winBackRectF;
    private GameRectF FirstRectF;
    private GameRectF SecondRectF;
    private GameRectF ThirdRectF;
    /**
     * For each boat, three rectangles per effect, one per animation frame, rebuilt by calcEffect
     * from the boat's current rectangle.
     */
    private GameRectF[][] sprayRectFs = new GameRectF[boatBitmaps.length][3];
    private GameRectF[][] spoutRectFs = new GameRectF[boatBitmaps.length][3];
    private GameRectF[][] bigSpoutRectFs = new GameRectF[boatBitmaps.length][3];
    private GameRectF[][] waterRectFs = new GameRectF[boatBitmaps.length][3];
    private boolean isRunning = false;
    private boolean goRunningOver = false;
    private boolean gameOver = false;

    /**
     * Cruising camera speed: the background and qipaoRectF shift by cameraSpeed each tick, so
     * negative values scroll the scene left.
     */
    private final short CAMERA_SPEED = -25;
    private short cameraSpeed = 0;

    private final short waveEachTime = 150;

    private int waterTime = 0;

    /**
     * Per-boat horizontal offset for the current leg; drawBoats also treats values above 100 as a
     * fast boat and adds big spout, spray and a fixed tilt.
     */
    private float[] boatXDiffs = new float[boatBitmaps.length];
    /**
     * Ticks elapsed in the current leg; with the 40 ms tick set in the constructor, a 2000 ms leg
     * is 2000 / 40 = 50 ticks.
     */
    private int boatTime = 0;
    private int EACH_BOAT_TIME = 2000;
    private boolean addDegrees = true;

    /**
     * Set when every boat has left the screen after the finish; it switches both calculate and
     * drawFrame to the results scene.
     */
    private boolean showWinAnim = false;
    private int showWinDurication = 0;

    /**
     * True once calcBoats has turned endArray into final targets for the last leg; gameOver waits
     * on it.
     */
    private boolean hasCalcEnd = false;

    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    private ShipCallBack shipCallBack;

    /**
     * These gate start and stop so each acts only once per race; canStart is restored only when
     * the results scene ends.
     */
    private boolean canStart = true;
    private boolean canStop = false;

    public ShipGameView(Context context) {
        this(context, null);
    }


    public ShipGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One tick every 40 ms; getEachSleepTime feeds leg length, water timing, win-scene timing
        // and flower fall, so changing it changes all of them.
        setEachSleepTime(40);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Uses the exact size when given, otherwise the width DisplayUtil.getWidth returns, capped by
     * the spec's size under AT_MOST.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size; // 当为精确值是 大小 即为使用的大小
        } else {
            result = DisplayUtil.getWidth();
            if (mode == MeasureSpec.AT_MOST) // wrap_content
                result = Math.min(result, size);
        }
        return result;
    }

    /**
     * Without an exact size, the height keeps the 1080:375 design ratio to the display width (1080
     * gives 375, 1440 gives 500) and is again capped under AT_MOST.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = DisplayUtil.getWidth() * 375 / 1080;
            if (mode == MeasureSpec.AT_MOST)
                result = Math.min(result, size);
        }
        return result;
    }


    /**
     * Must run after measuring, since widthDif and heightDif come from the measured size and every
     * rectangle built here depends on them.
     */
    @Override
    public void initLenght() {
        GameRectF.widthDif = getMeasuredWidth() / 1080f;
        GameRectF.heightDif = getMeasuredHeight() / 375f;

        // The sky and water strips are 1307 design units wide, wider than the 1080 view; each has
        // a second copy placed right after it so calculateBackTrans can wrap them for seamless
        // scrolling.
        upRectF = new GameRectF(0, 0, 1307f, 119f);
        upRectFOther = new GameRectF(upRectF);
        upRectFOther.translate(1307f, 0);

        shuimianRectF = new GameRectF(0, 119f, 1307f, 375f);
        shuimianRectFOther = new GameRectF(shuimianRectF);
        shuimianRectFOther.translate(1307f, 0);

        for (int i = 0; i < 10; i++) {
            boatRectFs[i] = new GameRectF(0, 0, 0, 0);
        }
        qipaoRectF = new GameRectF(0, 0, 106f, 249f);
        qipaoRectF.translate(146, 121);
        // Saved here so the later reset() calls in calculate and calcBoats bring qipaoRectF back
        // to this spot.
        qipaoRectF.save();

        // Boats start in ten lanes down the water, each lower lane slightly further left, from
        // (127,111) for boat 1 to (31,335) for boat 10.
        boatRectFs[0] = new GameRectF(127f, 111f, 0, 0);
        boatRectFs[1] = new GameRectF(117f, 134f, 0, 0);
        boatRectFs[2] = new GameRectF(107f, 157f, 0, 0);
        boatRectFs[3] = new GameRectF(96f, 182f, 0, 0);
        boatRectFs[4] = new GameRectF(86f, 206f, 0, 0);
        boatRectFs[5] = new GameRectF(75f, 230f, 0, 0);
        boatRectFs[6] = new GameRectF(65f, 255f, 0, 0);
        boatRectFs[7] = new GameRectF(54f, 280f, 0, 0);
        boatRectFs[8] = new GameRectF(43f, 307f, 0, 0);
        boatRectFs[9] = new GameRectF(31f, 335f, 0, 0);

        //小船的宽高
        float boatWidth = 123f;
        float boatHeight = 41f;
        // Walking from the lowest lane (index 9, 123 by 41) upward, each boat is 2% smaller than
        // the one below, so index 0 ends about 123 × 0.98^9 ≈ 103 by 34. left and top are divided
        // back by the scale factors so set gets them in the same design units as the width and
        // height added to them.
        for (int i = 9; i > -1; i--) {
            boatRectFs[i].set(boatRectFs[i].left / GameRectF.widthDif, boatRectFs[i].top / GameRectF.heightDif,
                    boatRectFs[i].left / GameRectF.widthDif + boatWidth, boatRectFs[i].top / GameRectF.heightDif + boatHeight);
            boatWidth *= 0.98f;
            boatHeight *= 0.98f;
        }

        // Effects are derived from the boat rectangles, so they must be computed after the loop
        // above.
        calcEffect();
        winBackRectF = new GameRectF(0, 0, 1080f, 375f);

        // Podium rectangles for first, second and third place; calcWinScene slides all three from
        // an offset start back to these positions.
        FirstRectF = new GameRectF(413f, 165f, 669f, 322f);

        SecondRectF = new GameRectF(118f, 222f, 374f, 379f);

        ThirdRectF = new GameRectF(692f, 222f, 948f, 379f);

    }

    /**
     * Places every effect rectangle relative to a boat by scaling the boat's width and height with
     * per-frame ratios, so the effects follow boats of any size. It runs after calcBoats on every
     * running tick and allocates new rectangles each time.
     */
    private void calcEffect() {
        float left;
        float top;
        float right;
        float bottom;
        for (int i = 0; i < 10; i++) {
            left = (boatRectFs[i].left + 9f * boatRectFs[i].width() / 121) / GameRectF.widthDif;
            top = (boatRectFs[i].top + -11f * boatRectFs[i].height() / 28) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 130f * boatRectFs[i].width() / 121) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 17f * boatRectFs[i].height() / 28) / GameRectF.widthDif;
            sprayRectFs[i][0] = new GameRectF(left, top, right, bottom);

            left = (boatRectFs[i].left + -17f * boatRectFs[i].width() / 123) / GameRectF.widthDif;
            top = (boatRectFs[i].top + -7f * boatRectFs[i].height() / 44) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 106f * boatRectFs[i].width() / 123) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 37f * boatRectFs[i].height() / 44) / GameRectF.widthDif;
            sprayRectFs[i][1] = new GameRectF(left, top, right, bottom);

            left = (boatRectFs[i].left + -12f * boatRectFs[i].width() / 130) / GameRectF.widthDif;
            top = (boatRectFs[i].top + -9f * boatRectFs[i].height() / 28) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 118f * boatRectFs[i].width() / 130) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 17f * boatRectFs[i].height() / 28) / GameRectF.widthDif;
            sprayRectFs[i][2] = new GameRectF(left, top, right, bottom);

            left = (boatRectFs[i].left + -68f * boatRectFs[i].width() / 136) / GameRectF.widthDif;
            top = (boatRectFs[i].top + -1f * boatRectFs[i].height() / 46) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 68f * boatRectFs[i].width() / 136) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 45f * boatRectFs[i].height() / 46) / GameRectF.widthDif;
            spoutRectFs[i][0] = new GameRectF(left, top, right, bottom);

            left = (boatRectFs[i].left + -67f * boatRectFs[i].width() / 138) / GameRectF.widthDif;
            top = (boatRectFs[i].top + -1f * boatRectFs[i].height() / 44) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 71f * boatRectFs[i].width() / 138) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 45f * boatRectFs[i].height() / 44) / GameRectF.widthDif;
            spoutRectFs[i][1] = new GameRectF(left, top, right, bottom);

            left = (boatRectFs[i].left + -66f * boatRectFs[i].width() / 137) / GameRectF.widthDif;
            top = (boatRectFs[i].top + 2f * boatRectFs[i].height() / 46) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 71f * boatRectFs[i].width() / 137) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 48f * boatRectFs[i].height() / 46) / GameRectF.widthDif;
            spoutRectFs[i][2] = new GameRectF(left, top, right, bottom);
            // The spout frames are shifted 5 units left, and the water frames below 5 right and 3
            // up, then saved with that offset.
            spoutRectFs[i][0].translate(-5f, 0);
            spoutRectFs[i][0].save();
            spoutRectFs[i][1].translate(-5f, 0);
            spoutRectFs[i][1].save();
            spoutRectFs[i][2].translate(-5f, 0);
            spoutRectFs[i][2].save();

            left = (boatRectFs[i].left + -103f * boatRectFs[i].width() / 173) / GameRectF.widthDif;
            top = (boatRectFs[i].top + -4f * boatRectFs[i].height() / 42) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 70f * boatRectFs[i].width() / 173) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 38f * boatRectFs[i].height() / 42) / GameRectF.widthDif;
            bigSpoutRectFs[i][0] = new GameRectF(left, top, right, bottom);

            left = (boatRectFs[i].left + -103f * boatRectFs[i].width() / 177) / GameRectF.widthDif;
            top = (boatRectFs[i].top + -7f * boatRectFs[i].height() / 45) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 74f * boatRectFs[i].width() / 177) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 38f * boatRectFs[i].height() / 45) / GameRectF.widthDif;
            bigSpoutRectFs[i][1] = new GameRectF(left, top, right, bottom);

            left = (boatRectFs[i].left + -103f * boatRectFs[i].width() / 167) / GameRectF.widthDif;
            top = (boatRectFs[i].top + -5f * boatRectFs[i].height() / 43) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 64f * boatRectFs[i].width() / 167) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 38f * boatRectFs[i].height() / 43) / GameRectF.widthDif;
            bigSpoutRectFs[i][2] = new GameRectF(left, top, right, bottom);

            left = (boatRectFs[i].left + -52f * boatRectFs[i].width() / 158) / GameRectF.widthDif;
            top = (boatRectFs[i].top + 5f * boatRectFs[i].height() / 26) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 106f * boatRectFs[i].width() / 158) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 31f * boatRectFs[i].height() / 26) / GameRectF.widthDif;
            waterRectFs[i][0] = new GameRectF(left, top, right, bottom);

            left = (boatRectFs[i].left + -52f * boatRectFs[i].width() / 158) / GameRectF.widthDif;
            top = (boatRectFs[i].top + 5f * boatRectFs[i].height() / 26) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 106f * boatRectFs[i].width() / 158) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 31f * boatRectFs[i].height() / 26) / GameRectF.widthDif;
            waterRectFs[i][1] = new GameRectF(left, top, right, bottom);

            left = (boatRectFs[i].left + -54f * boatRectFs[i].width() / 150) / GameRectF.widthDif;
            top = (boatRectFs[i].top + 5f * boatRectFs[i].height() / 26) / GameRectF.widthDif;
            right = (boatRectFs[i].left + 96f * boatRectFs[i].width() / 150) / GameRectF.widthDif;
            bottom = (boatRectFs[i].top + 31f * boatRectFs[i].height() / 26) / GameRectF.widthDif;
            waterRectFs[i][2] = new GameRectF(left, top, right, bottom);
            waterRectFs[i][0].translate(5, -3f);
            waterRectFs[i][0].save();
            waterRectFs[i][1].translate(5, -3f);
            waterRectFs[i][1].save();
            waterRectFs[i][2].translate(5, -3f);
            waterRectFs[i][2].save();
        }
    }

    @Override
    public void calculate() {
        // waterTime counts milliseconds at 150 ms per water frame; for example, 460 gives 460 /
        // 150 ≈ 3.07, frame 3.
        waterTime += getEachSleepTime();
        shuimianAt = (short) ((waterTime / (float) waveEachTime) % shuimianBitmaps.length);
        sprayAt++;
        sprayAt %= 3;

        // Reset after 150 × 13 = 1950 ms so waterTime stays small; the modulo above already keeps
        // the index within 0..12.
        if (waterTime > waveEachTime * shuimianBitmaps.length) {
            waterTime = 0;
        }

        // Starting from 0, the angle climbs in 0.2 steps until it passes 2, then falls until it
        // drops below -1, a rocking that is not symmetric around zero.
        if (addDegrees)
            degrees += 0.2;
        else
            degrees -= 0.2;

        if (addDegrees && degrees > 2)
            addDegrees = false;
        else if (!addDegrees && degrees < -1)
            addDegrees = true;

        if (showWinAnim == false) {
            if (isRunning) {

                // After the finish the camera eases from -25 toward 0 by 1 per tick, about 25
                // ticks. If qipaoRectF has gone off the left, it is reset and moved so its left
                // edge sits at the view's right edge, letting it scroll back in as the camera
                // slows.
                if (gameOver) {
                    if (cameraSpeed < 0)
                        cameraSpeed += 1;

                    if (qipaoRectF.left < 0) {
                        qipaoRectF.reset();
                        qipaoRectF.translate((getMeasuredWidth() - qipaoRectF.oldLeft) / GameRectF.widthDif, 0);
                    }
                } else {
                    // Before the finish the camera speeds up by 2 per tick from 0 toward -25,
                    // taking 13 ticks, and is clamped at -25.
                    if (cameraSpeed > CAMERA_SPEED)
                        cameraSpeed -= 2;
                    else if (cameraSpeed < CAMERA_SPEED)
                        cameraSpeed = CAMERA_SPEED;
                }
                // Order matters: the background moves first, new leg targets are picked only at
                // the start of a leg and never after stop, then boats are placed and effects
                // rebuilt from their new rectangles.
                calculateBackTrans();

                if (!goRunningOver && boatTime == 0)
                    calcNewBoatDiff();
                calcBoats();
                calcEffect();
                // boatTime can sit at exactly 50 before wrapping, which is the value calcBoats
                // tests to declare the race over.
                boatTime++;
                if (boatTime > EACH_BOAT_TIME / getEachSleepTime())
                    boatTime = 0;
            }
            // calcBoats may have just switched on the win scene in this same tick; creating the
            // flowers here means all 50 exist from the first tick of the results scene.
            if (showWinAnim == true)
                createFlowes();
        }

        // Runs every tick while the results scene shows, including the tick it started.
        if (showWinAnim == true) {
            calcWinScene();
        }

    }

    private void createFlowes() {
        // random.nextInt(8) % 4 picks each of the four flower bitmaps with equal chance; existing
        // flowers keep their bitmap and only get a new random position.
        for (int i = 0; i < flowers.length; i++) {
            if (flowers[i] == null)
                flowers[i] = new Flower(flowerBitmaps[random.nextInt(flowerBitmaps.length * 2) % flowerBitmaps.length]
                        , getMeasuredWidth(), getMeasuredHeight());
            else
                flowers[i].reset(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * For the first 500 ms the three podium rectangles ease in together on a decelerating curve;
     * afterwards they sit at their saved positions, and at 3000 ms the scene ends and start() is
     * allowed again.
     */
    private void calcWinScene() {
        float interpolation;
        interpolation = decelerateInterpolator.getInterpolation(showWinDurication / 500f);
        if (showWinDurication / 500f < 1) {
            float xDiff = SecondRectF.oldLeft * interpolation / GameRectF.widthDif;
            float yDiff = (SecondRectF.oldTop - FirstRectF.oldTop) * interpolation / GameRectF.heightDif;
            FirstRectF.reset();
            // Each rectangle is first shifted left by Second's saved left and vertically by the
            // gap between First's and Second's tops, so at interpolation 0 Second sits at the left
            // edge at First's height; xDiff and yDiff grow to cancel that shift exactly at
            // interpolation 1.
            FirstRectF.translate(-SecondRectF.oldLeft / GameRectF.widthDif, (FirstRectF.oldTop - SecondRectF.oldTop) / GameRectF.heightDif);
            FirstRectF.translate(xDiff, yDiff);
            SecondRectF.reset();
            SecondRectF.translate(-SecondRectF.oldLeft / GameRectF.widthDif, (FirstRectF.oldTop - SecondRectF.oldTop) / GameRectF.heightDif);
            SecondRectF.translate(xDiff, yDiff);
            ThirdRectF.reset();
            ThirdRectF.translate(-SecondRectF.oldLeft / GameRectF.widthDif, (FirstRectF.oldTop - SecondRectF.oldTop) / GameRectF.heightDif);
            ThirdRectF.translate(xDiff, yDiff);
        } else {
            FirstRectF.reset();
            SecondRectF.reset();
            ThirdRectF.reset();
        }
        showWinDurication += getEachSleepTime();
        if (showWinDurication > 3000) {
            showWinAnim = false;
            showWinDurication = 0;
            canStart = true;
        }
    }

    /**
     * Moves both copies of each strip by cameraSpeed; a copy whose right edge has passed 0 jumps 2
     * × 1307 units to sit behind its twin, so the pair repeats without gaps.
     */
    private void calculateBackTrans() {
        upRectF.translate(cameraSpeed, 0);
        upRectFOther.translate(cameraSpeed, 0);

        shuimianRectF.translate(cameraSpeed, 0);
        shuimianRectFOther.translate(cameraSpeed, 0);

        if (upRectF.right <= 0)
            upRectF.translate(1307f * 2, 0);
        if (upRectFOther.right <= 0)
            upRectFOther.translate(1307f * 2, 0);
        if (shuimianRectF.right < 0)
            shuimianRectF.translate(1307f * 2, 0);
        if (shuimianRectFOther.right < 0)
            shuimianRectFOther.translate(1307f * 2, 0);

        qipaoRectF.translate(cameraSpeed, 0);
    }

    /**
     * ding() runs before dingLeft is read, and the random part is 106 to 605. calcBoats adds the
     * leg-start offset (dingLeft - oldLeft) / widthDif to boatXDiffs × interpolation, so at the
     * end of the leg the offset is random + 106 - oldLeft / widthDif. The leg start cancels out,
     * and each leg ends at a fresh random spot whatever the previous one was.
     */
    private void calcNewBoatDiff() {
        for (int i = 0; i < boatXDiffs.length; i++) {
            boatRectFs[i].ding();
            boatXDiffs[i] = random.nextInt(500) + 106;//随机生产位置
            boatXDiffs[i] += -boatRectFs[i].dingLeft / GameRectF.widthDif;
        }
    }

    private void calcBoats() {
        float interpolation;
        float[] arr = new float[boatRectFs.length];
        short[] order = new short[boatRectFs.length];

        // The race ends only when a leg finishes after stop has been called and the final targets
        // are set, so the last leg always runs its full 50 ticks toward the endArray positions.
        if (boatTime >= EACH_BOAT_TIME / getEachSleepTime() && goRunningOver && hasCalcEnd)
            gameOver = true;
        // This local shadows the field: it stays true only if the race is over and every boat's
        // left edge is at or past the view's width.
        boolean showWinAnim = true;
        for (int i = 0; i < boatRectFs.length; i++) {
            boatRectFs[i].reset();

            if (gameOver) {
                // After the finish, each boat sits at its final target plus trans, and trans is
                // also added into dingLeft and dingRight every tick, so the drift accumulates. As
                // cameraSpeed rises from -25, trans grows 0, 3, 6 and so on up to 75 per tick, and
                // the boats pull away to the right.
                boatRectFs[i].translate(((boatRectFs[i].dingLeft / GameRectF.widthDif) - (boatRectFs[i].oldLeft / GameRectF.widthDif)) + boatXDiffs[i], 0);
                int trans = 3 * (Math.abs(CAMERA_SPEED) - Math.abs(cameraSpeed));
                boatRectFs[i].translate(trans, 0);
                boatRectFs[i].dingLeft += trans * GameRectF.widthDif;
                boatRectFs[i].dingRight += trans * GameRectF.widthDif;
                if (boatRectFs[i].left < getMeasuredWidth())
                    showWinAnim = false;
            } else {
                showWinAnim = false;
                // Boats moving backward speed up over the leg and boats moving forward slow down,
                // with interpolation running from 0 to 1 as boatTime goes from 0 to 50.
                if (boatXDiffs[i] < 0)
                    interpolation = accelerateInterpolator.getInterpolation(boatTime / (float) (EACH_BOAT_TIME / getEachSleepTime()));
                else
                    interpolation = decelerateInterpolator.getInterpolation(boatTime / (float) (EACH_BOAT_TIME / getEachSleepTime()));
                boatRectFs[i].translate((boatRectFs[i].dingLeft / GameRectF.widthDif) - (boatRectFs[i].oldLeft / GameRectF.widthDif) + (boatXDiffs[i] * interpolation), 0);
            }

            // order holds 1-based boat numbers; the bubble sort below orders it by xDiff, largest
            // first, so order[0] is the boat furthest along.
            arr[i] = boatRectFs[i].xDiff;
            order[i] = (short) (i + 1);
        }

        //排序
        for (int i = 0; i < arr.length - 1; i++) {
            for (int j = 0; j < arr.length - 1 - i; j++) {
                if (arr[j] < arr[j + 1]) {
                    float f = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = f;

                    int d = order[j];
                    order[j] = order[j + 1];
                    order[j + 1] = (short) d;
                }
            }
        }

        // Runs once after stop: the boat named endArray[i] is aimed 300 units beyond the offset
        // that the boat now ranked i has from its own start. For example, if order[0] is boat 4 at
        // 200 past its start and endArray[0] is 7, boat 7 aims to end 500 past its own start.
        // endArray is indexed against order, so it must not be longer than the number of boats.
        // boatTime is then zeroed so the final leg runs a full 50 ticks.
        if (goRunningOver && !hasCalcEnd && endArray != null) {
            for (int i = 0; i < endArray.length; i++) {
                boatRectFs[endArray[i] - 1].ding();
                boatXDiffs[endArray[i] - 1] = (boatRectFs[order[i] - 1].left - boatRectFs[order[i] - 1].oldLeft) / GameRectF.widthDif;
                boatXDiffs[endArray[i] - 1] = boatXDiffs[endArray[i] - 1] - (boatRectFs[endArray[i] - 1].dingLeft - boatRectFs[endArray[i] - 1].oldLeft) / GameRectF.widthDif + 300;
            }
            boatTime = 0;
            hasCalcEnd = true;
        }

        // The callback gets a newly allocated array every running tick, leader first.
        if (shipCallBack != null)
            shipCallBack.onOrderCallBacl(order);

        // The field is written only when switching on; then the race stops, and qipaoRectF and the
        // boats go back to their saved starting rectangles for the next race.
        if (showWinAnim) {
            if (!this.showWinAnim)
                this.showWinAnim = showWinAnim;
            isRunning = false;
            qipaoRectF.reset();
            for (GameRectF boatRectF : boatRectFs) {
                boatRectF.reset();
            }
        }

    }

    @Override
    public void drawFrame(Canvas canvas) {
        // The results scene needs endArray with at least three entries and the flowers made by
        // createFlowes.
        if (showWinAnim == false) {
            drawBackGround(canvas);
            drawQipao(canvas);
            drawBoats(canvas);
        } else {
            drawWinScene(canvas);
            for (Flower flower : flowers) {
                flower.draw(canvas);
            }
        }
    }

    private void drawWinScene(Canvas canvas) {
        canvas.drawBitmap(winBackBitmap, null, winBackRectF, null);
        canvas.drawBitmap(winBoatBitmaps[endArray[0] - 1], null, FirstRectF, null);
        canvas.drawBitmap(winBoatBitmaps[endArray[1] - 1], null, SecondRectF, null);
        canvas.drawBitmap(winBoatBitmaps[endArray[2] - 1], null, ThirdRectF, null);

    }

    /**
     * Each strip is skipped when it lies fully outside the view horizontally; both water copies
     * draw the same current frame.
     */
    private void drawBackGround(Canvas canvas) {
        boolean upRectFEnable = true;
        boolean upRectFOtherEnable = true;
        boolean shuimianRectFEnable = true;
        boolean shuimianRectFOtherEnable = true;
        if (upRectF.left > getMeasuredWidth() || upRectF.right < 0)
            upRectFEnable = false;
        if (upRectFOther.left > getMeasuredWidth() || upRectFOther.right < 0)
            upRectFOtherEnable = false;
        if (shuimianRectF.left > getMeasuredWidth() || shuimianRectF.right < 0)
            shuimianRectFEnable = false;
        if (shuimianRectFOther.left > getMeasuredWidth() || shuimianRectFOther.right < 0)
            shuimianRectFOtherEnable = false;

        if (upRectFEnable)
            canvas.drawBitmap(upBackBitmap, null, upRectF, null);
        if (upRectFOtherEnable)
            canvas.drawBitmap(upBackBitmap, null, upRectFOther, null);
        if (shuimianRectFEnable)
            canvas.drawBitmap(shuimianBitmaps[shuimianAt], null, shuimianRectF, null);
        if (shuimianRectFOtherEnable)
            canvas.drawBitmap(shuimianBitmaps[shuimianAt], null, shuimianRectFOther, null);
    }

    /**
     * Shifting the canvas by degrees, right and up together, makes qipaoRectF bob in step with the
     * boats; save and restore keep the shift from reaching later drawing.
     */
    private void drawQipao(Canvas canvas) {
        if (qipaoRectF.left > getMeasuredWidth() || qipaoRectF.right < 0)
            return;
        canvas.save();
        canvas.translate(degrees * GameRectF.widthDif, -degrees * GameRectF.heightDif);
        canvas.drawBitmap(qibaoBitmap, null, qipaoRectF, null);
        canvas.restore();
    }

    /**
     * Per boat, the spout and water layers are drawn before the boat and spray after it, so they
     * sit behind and in front; all use shuimianAt % 3 to pick a matching frame and rectangle. A
     * boat with an offset above 100 gets a fixed 1 degree tilt, while others rock with degrees,
     * both pivoting on the bottom centre.
     */
    private void drawBoats(Canvas canvas) {
        for (int i = 0; i < 10; i++) {

            if (isRunning) {
                if (boatXDiffs[i] > 100f)
                    canvas.drawBitmap(bigSpoutBitmaps[shuimianAt % 3], null, bigSpoutRectFs[i][shuimianAt % 3], null);
                canvas.drawBitmap(spoutBitmaps[shuimianAt % 3], null, spoutRectFs[i][shuimianAt % 3], null);
                canvas.drawBitmap(waterBitmaps[shuimianAt % 3], null, waterRectFs[i][shuimianAt % 3], null);
            }

            canvas.save();
            if (isRunning && boatXDiffs[i] > 100f)
                canvas.rotate(1, boatRectFs[i].centerX(), boatRectFs[i].bottom);
            else
                canvas.rotate(degrees, boatRectFs[i].centerX(), boatRectFs[i].bottom);
            canvas.translate(0, -degrees * GameRectF.heightDif);
            canvas.drawBitmap(boatBitmaps[i], null, boatRectFs[i], null);
            canvas.restore();
            if (isRunning && boatXDiffs[i] > 100f)
                canvas.drawBitmap(sprayBitmaps[shuimianAt % 3], null, sprayRectFs[i][shuimianAt % 3], null);
        }
    }

    /**
     * Nulls the shared state and recycles every bitmap; calculate, drawFrame, start and stop read
     * these fields, so none of them may run after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shipCallBack = null;
        random = null;
        boatXDiffs = null;
        decelerateInterpolator = null;
        accelerateInterpolator = null;
        upRectF = null;
        upRectFOther = null;
        shuimianRectF = null;
        shuimianRectFOther = null;
        qipaoRectF = null;
        boatRectFs = null;
        winBackRectF = null;
        sprayRectFs = null;
        spoutRectFs = null;
        bigSpoutRectFs = null;
        waterRectFs = null;
        FirstRectF = null;
        SecondRectF = null;
        ThirdRectF = null;
        flowers = null;
        winBackBitmap.recycle();
        winBackBitmap = null;
        upBackBitmap.recycle();
        upBackBitmap = null;
        qibaoBitmap.recycle();
        qibaoBitmap = null;
        for (Bitmap shuimianBitmap : shuimianBitmaps) {
            shuimianBitmap.recycle();
        }
        shuimianBitmaps = null;
        for (Bitmap boatBitmap : boatBitmaps) {
            boatBitmap.recycle();
        }
        boatBitmaps = null;
        for (Bitmap winBoatBitmap : winBoatBitmaps) {
            winBoatBitmap.recycle();
        }
        winBoatBitmaps = null;
        for (Bitmap bigSpoutBitmap : bigSpoutBitmaps) {
            bigSpoutBitmap.recycle();
        }
        bigSpoutBitmaps = null;
        for (Bitmap sprayBitmap : sprayBitmaps) {
            sprayBitmap.recycle();
        }
        sprayBitmaps = null;
        for (Bitmap spoutBitmap : spoutBitmaps) {
            spoutBitmap.recycle();
        }
        spoutBitmaps = null;
        for (Bitmap waterBitmap : waterBitmaps) {
            waterBitmap.recycle();
        }
        waterBitmaps = null;
        for (Bitmap flowerBitmap : flowerBitmaps) {
            flowerBitmap.recycle();
        }
        flowerBitmaps = null;
    }

    /**
     * Ignored while canStart is false, that is, from one start until the results scene finishes.
     */
    public boolean start() {
        if (canStart == true) {
            gameOver = false;
            goRunningOver = false;
            boatTime = 0;
            isRunning = true;
            canStart = false;
            canStop = true;
        }
        return canStart;
    }

    private short[] endArray;

    /**
     * endArray lists finishing boats as 1-based numbers, winner first; it takes effect only once
     * per race, after start.
     */
    public boolean stop(short[] endArray) {
        if (canStop == true) {
            this.endArray = endArray;
            hasCalcEnd = false;
            goRunningOver = true;
            canStop = false;
        }
        return canStop;
    }

    public void setShipCallBack(ShipCallBack shipCallBack) {
        this.shipCallBack = shipCallBack;
    }

    /**
     * One falling flower drawn in view pixels rather than design units; move runs on each draw.
     */
    class Flower {

        private float x;
        private float y;
        private float oldY;

        private float time;

        private Bitmap bitmap;

        Flower(Bitmap bitmap, int width, int height) {
            this.bitmap = bitmap;
            x = random.nextInt(width);
            y = random.nextInt(height);
            oldY = y;
            time = 0;
        }

        private final float g = 9.8f;

        private void move() {
            // Falls as if under gravity scaled by 20: after t seconds y is oldY + 20 × 0.5 × 9.8 ×
            // t², so 98 pixels after 1 s, which is 25 ticks at 40 ms.
            time += getEachSleepTime() / 1000f;

            float yDiff = 0.5f * g * time * time;

            y = oldY + 20 * yDiff;

            // Drifts right 0 to 2 and left 0 to 1 pixels per draw, so the net drift is rightward,
            // and it never goes past the left edge.
            x += random.nextInt(3);
            x -= random.nextInt(2);
            x = Math.max(0, x);
        }

        public void draw(Canvas canvas) {
            move();
            canvas.drawBitmap(bitmap, x, y, null);
        }

        private void reset(int width, int height) {
            x = random.nextInt(width);
            y = random.nextInt(height);
            oldY = y;
            time = 0;
        }

    }

    /**
     * Receives the current ranking from calcBoats on every running tick.
     */
    public interface ShipCallBack {
        void onOrderCallBacl(short[] order);
    }
}
