/*
 * Places numbered direction-marker icons over an image and renders them, either on a live view
 * canvas or into a new padded export bitmap. Each Mark stores its position as fractions of a
 * display rectangle. setMarkRectF turns that into a pixel anchor and a square icon rectangle whose
 * side is a tenth of the supplied width; setNumPosition then places the number text, and for the
 * selected mark setMaskRectF sizes a highlight. Both render methods must set displayRect before
 * calling setMarkRectF, and the icon bitmap is decoded once and cached on the mark. Marks are
 * Parcelable without their bitmap, which is decoded again on the next render.
 */
package com.zenmevik.annotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GraphicAnnotation {
    /**
     * Maps each marker type to its drawable resource; left1 shares the default branch, so any type
     * not listed here also gets the left icon.
     */
    public static int getImage(Mark.TYPE type) {
        switch (type) {
            case right2:
                return R.drawable.ic_mark2_right;
            case front3:
                return R.drawable.ic_mark3_front;
            case rear4:
                return R.drawable.ic_mark4_rear;
            case leftFront5:
                return R.drawable.ic_mark5_left_front;
            case rightFront6:
                return R.drawable.ic_mark6_right_front;
            case leftRear7:
                return R.drawable.ic_mark7_left_rear;
            case rightRear8:
                return R.drawable.ic_mark8_right_rear;
            case up9:
                return R.drawable.ic_mark9_up;
            case down10:
                return R.drawable.ic_mark_10_down;
            case left1:
            default:
                return R.drawable.ic_mark1_left;
        }
    }

    /**
     * Builds one unselected mark per type in ordinal order, ten in all, each with num 0 and the
     * type's label, so MenuRVAdapter shows labels rather than numbers for a list built here.
     */
    public static List<Mark> getMarkAddList() {
        List<Mark> markList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            markList.add(new Mark(i));
        }
        return markList;
    }

    /**
     * Renders all marks in two passes: the first draws every unselected icon and every number, the
     * selected mark's number included, and remembers the selected mark; the second dims the whole
     * canvas and redraws that mark with its mask on top. If several marks are selected, the last
     * one in the list wins. Example: width 1080 gives a text size of 54, half the 108-pixel mark
     * side.
     */
    public static void draw(Context context, Canvas canvas, Paint mPaint, int width, int height, RectF displayRect, List<Mark> markList) {
        float markHalfWidth = width * Mark.SIZE_RATIO / 2;
        mPaint.setTextSize(markHalfWidth);
        Mark markEditing = null;
        for (Mark mark : markList) {
            if (mark.isSelected) markEditing = mark;
            // setMarkRectF reads displayRect to turn the ratios into pixels, so it must be
            // assigned first; reassigning it on every call also replaces any coordinates left
            // behind by getMarkResultPicture.
            mark.displayRect = displayRect;
            mark.setMarkRectF(width);
            // Marks lying entirely outside the view are skipped, number included; because the
            // tests use >= and <=, a rectangle that only touches an edge from outside also counts
            // as outside.
            if (mark.bitmapRect.left >= width || mark.bitmapRect.right <= 0 || mark.bitmapRect.top >= height || mark.bitmapRect.bottom <= 0) {
                continue;
            }
            // Decoded only on first use and cached on the mark; a mark rebuilt from a Parcel
            // starts with a null bitmap and is decoded here again.
            if (mark.bitmap == null) {
                mark.bitmap = BitmapFactory.decodeResource(context.getResources(), mark.imageId);
            }
            mark.setNumPosition();
            // The selected mark's icon is held back for the second pass so the dimming layer does
            // not cover it.
            if (!mark.isSelected) {
                canvas.drawBitmap(mark.bitmap, null, mark.bitmapRect, mPaint);
            }
            mPaint.setColor(Color.RED);
            canvas.drawText(mark.num + "", mark.numX, mark.numY, mPaint);
        }
        if (markEditing != null) {
            // Half-transparent black over everything drawn so far dims the image and all other
            // marks.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            // setMaskRectF works from bitmapRect, so it relies on the loop above having already
            // computed it for this mark.
            markEditing.setMaskRectF();
            // If the mask is fully off the view, nothing more is drawn and the selected mark stays
            // hidden under the dimming layer.
            if (markEditing.maskRectF.left >= width || markEditing.maskRectF.right <= 0 || markEditing.maskRectF.top >= height || markEditing.maskRectF.bottom <= 0) {
                return;
            }
            if (markEditing.bitmap == null) {
                markEditing.bitmap = BitmapFactory.decodeResource(context.getResources(), markEditing.imageId);
            }
            markEditing.setNumPosition();
            mPaint.setColor(Color.argb(128, 0, 0, 0));
            // The mask is filled with the same half-transparent black, so its area ends up darker
            // than the rest before the icon and number go on top.
            canvas.drawRect(markEditing.maskRectF, mPaint);
            canvas.drawBitmap(markEditing.bitmap, null, markEditing.bitmapRect, mPaint);
            mPaint.setColor(Color.RED);
            canvas.drawText(markEditing.num + "", markEditing.numX, markEditing.numY, mPaint);
        }
    }


    /**
     * Creates a white bitmap with a border on every side equal to a tenth of the source width,
     * draws the source in the middle, then paints every mark with no selection highlight. Example:
     * an 800 by 600 source gives a 960 by 760 result with the image at (80, 80, 880, 680). Marks
     * are sized from the padded width, so each icon here is 96 pixels square.
     */
    public static Bitmap getMarkResultPicture(Context context, Bitmap bitmap, List<Mark> markList) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float width = bitmapWidth + bitmapWidth * Mark.SIZE_RATIO * 2;
        // Height gets the same width-based margin, which keeps the border equal on all four sides.
        float height = bitmapHeight + bitmapWidth * Mark.SIZE_RATIO * 2;
        Bitmap bgBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        Canvas canvas = new Canvas(bgBitmap);
        canvas.drawColor(Color.parseColor("#ffffffff"));
        // (width - bitmapWidth) / 2 is the border, used as the left and top inset and subtracted
        // from the right and bottom.
        RectF displayRect = new RectF((width - bitmapWidth) / 2, (width - bitmapWidth) / 2, width - (width - bitmapWidth) / 2, height - (width - bitmapWidth) / 2);
        canvas.drawBitmap(bitmap, null, displayRect, mPaint);

        float markHalfWidth = width * Mark.SIZE_RATIO / 2;
        mPaint.setTextSize(markHalfWidth);
        for (Mark mark : markList) {
            // The passed marks are changed in place: afterwards their displayRect, anchor, icon
            // and number positions refer to this bitmap.
            mark.displayRect = displayRect;
            mark.setMarkRectF((int) width);
            // Same off-canvas test as in draw, checked against the padded bitmap size.
            if (mark.bitmapRect.left >= width || mark.bitmapRect.right <= 0 || mark.bitmapRect.top >= height || mark.bitmapRect.bottom <= 0) {
                continue;
            }
            if (mark.bitmap == null) {
                mark.bitmap = BitmapFactory.decodeResource(context.getResources(), mark.imageId);
            }
            mark.setNumPosition();
            canvas.drawBitmap(mark.bitmap, null, mark.bitmapRect, mPaint);
            mPaint.setColor(Color.RED);
            canvas.drawText(mark.num + "", mark.numX, mark.numY, mPaint);
        }
        return bgBitmap;
    }

    /**
     * A single marker: its type chooses the icon and where the anchor sits inside it, xRatio and
     * yRatio locate it within displayRect, and the pixel fields are recomputed from these on every
     * render.
     */
    public static class Mark implements Parcelable {

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side without
         * the other would shift every later value. The bitmap is not in the parcel and stays null.
         */
        protected Mark(Parcel in) {
            type = in.readParcelable(TYPE.class.getClassLoader());
            num = in.readInt();
            imageId = in.readInt();
            describe = in.readString();
            isSelected = in.readByte() != 0;
            xRatio = in.readFloat();
            yRatio = in.readFloat();
            x = in.readFloat();
            y = in.readFloat();
            numX = in.readFloat();
            numY = in.readFloat();
            bitmapRect = in.readParcelable(RectF.class.getClassLoader());
            displayRect = in.readParcelable(RectF.class.getClassLoader());
            maskRectF = in.readParcelable(RectF.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(type, flags);
            dest.writeInt(num);
            dest.writeInt(imageId);
            dest.writeString(describe);
            dest.writeByte((byte) (isSelected ? 1 : 0));
            dest.writeFloat(xRatio);
            dest.writeFloat(yRatio);
            dest.writeFloat(x);
            dest.writeFloat(y);
            dest.writeFloat(numX);
            dest.writeFloat(numY);
            dest.writeParcelable(bitmapRect, flags);
            dest.writeParcelable(displayRect, flags);
            dest.writeParcelable(maskRectF, flags);
        }

        public static final Creator<Mark> CREATOR = new Creator<Mark>() {
            @Override
            public Mark createFromParcel(Parcel in) {
                return new Mark(in);
            }

            @Override
            public Mark[] newArray(int size) {
                return new Mark[size];
            }
        };

        /**
         * Ten marker directions; each mValue equals the constant's ordinal, which lets
         * createFromParcel index values() with the stored int.
         */
        public enum TYPE implements Parcelable {
            left1(0), right2(1), front3(2),
            rear4(3), leftFront5(4), rightFront6(5),
            leftRear7(6), rightRear8(7), up9(8),
            down10(9);
            private int mValue = 0;

            TYPE(int value) {
                mValue = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(mValue);
            }

            public static final Creator<TYPE> CREATOR = new Creator<TYPE>() {
                @Override
                public TYPE createFromParcel(Parcel in) {
                    return TYPE.values()[in.readInt()];
                }

                @Override
                public TYPE[] newArray(int size) {
                    return new TYPE[size];
                }
            };
        }

        /**
         * Labels indexed by type ordinal, one per constant; Mark(int) copies one into describe.
         */
        public static final String[] typeNames = new String[]{"墙", "墙", "墙", "墙", "墙", "墙角", "墙角", "墙角", "天花板", "地板"};
        /**
         * Icon side as a fraction of the width passed to setMarkRectF; the three constants below
         * are its half, its quarter and one sixth of it (1/60), used as anchor offsets by
         * setMarkRectF and setComputationalRange.
         */
        public static final float SIZE_RATIO = 0.1f;
        public static final float SIZE_RATIO_HALF = 0.05f;
        public static final float SIZE_RATIO_ONE_SIXTH = 1f / 60;
        public static final float SIZE_RATIO_QUARTER = 0.025f;
        public TYPE type;
        public int num;
        public int imageId;
        public String describe;
        public Bitmap bitmap;
        public boolean isSelected;
        /**
         * xRatio and yRatio are the anchor as fractions of displayRect; x and y are its pixel
         * position, and numX and numY are the text baseline for num.
         */
        public float xRatio, yRatio, x, y, numX, numY;
        /**
         * bitmapRect is the icon area, displayRect the image area on the target canvas, and
         * maskRectF the highlight area, used only for the selected mark.
         */
        public RectF bitmapRect, displayRect, maskRectF;

        /**
         * Creates a palette entry from a type ordinal, which must be 0 to 9 to index both values()
         * and typeNames; the mark starts unselected with num 0.
         */
        public Mark(int type) {
            this.type = TYPE.values()[type];
            this.imageId = getImage(this.type);
            this.describe = typeNames[type];
        }

        /**
         * Creates a mark that is already selected at the given fractional position; describe stays
         * null and num stays 0.
         */
        public Mark(Mark.TYPE type, float xRatio, float yRatio) {
            this.isSelected = true;
            this.type = type;
            this.imageId = getImage(type);
            this.xRatio = xRatio;
            this.yRatio = yRatio;
        }

        /**
         * Converts the ratios into the pixel anchor (x, y) and builds the icon square, whose side
         * is width times SIZE_RATIO for every type; the type decides where the anchor sits inside
         * it. Example: width 1200 gives a 120-pixel square, a quarter of 30 and a sixth of 20, so
         * left1 at (500, 400) gets (480, 340, 600, 460), with the anchor near the left edge and
         * the icon extending right.
         */
        public RectF setMarkRectF(int width) {
            x = xRatio * displayRect.width() + displayRect.left;
            y = yRatio * displayRect.height() + displayRect.top;
            float markQuarterWidth = width * SIZE_RATIO_QUARTER;
            float markOneSixthWidth = width * SIZE_RATIO_ONE_SIXTH;
            switch (type) {
                case left1:
                    bitmapRect = new RectF(x - markOneSixthWidth, y - markQuarterWidth * 2, x + markOneSixthWidth * 5, y + markQuarterWidth * 2);
                    break;
                case right2:
                    bitmapRect = new RectF(x - markOneSixthWidth * 5, y - markQuarterWidth * 2, x + markOneSixthWidth, y + markQuarterWidth * 2);
                    break;
                case front3:
                    bitmapRect = new RectF(x - markQuarterWidth * 2, y - markOneSixthWidth, x + markQuarterWidth * 2, y + markOneSixthWidth * 5);
                    break;
                case rear4:
                    bitmapRect = new RectF(x - markQuarterWidth * 2, y - markOneSixthWidth * 5, x + markQuarterWidth * 2, y + markOneSixthWidth);
                    break;
                // Diagonal types put the anchor one quarter in from a corner: top-left for
                // leftFront5, top-right for rightFront6, bottom-left for leftRear7 and
                // bottom-right for rightRear8. up9 and down10 fall to the default and are centred.
                case leftFront5:
                    bitmapRect = new RectF(x - markQuarterWidth, y - markQuarterWidth, x + markQuarterWidth * 3, y + markQuarterWidth * 3);
                    break;
                case rightFront6:
                    bitmapRect = new RectF(x - markQuarterWidth * 3, y - markQuarterWidth, x + markQuarterWidth, y + markQuarterWidth * 3);
                    break;
                case leftRear7:
                    bitmapRect = new RectF(x - markQuarterWidth, y - markQuarterWidth * 3, x + markQuarterWidth * 3, y + markQuarterWidth);
                    break;
                case rightRear8:
                    bitmapRect = new RectF(x - markQuarterWidth * 3, y - markQuarterWidth * 3, x + markQuarterWidth, y + markQuarterWidth);
                    break;
                default:
                    bitmapRect = new RectF(x - markQuarterWidth * 2, y - markQuarterWidth * 2, x + markQuarterWidth * 2, y + markQuarterWidth * 2);
                    break;
            }
            return bitmapRect;
        }

        /**
         * Derives the highlight from bitmapRect, so setMarkRectF must run first. Left-facing types
         * double it to the right and right-facing ones to the left; front3 extends it down by one
         * side and rear4 up; up9 and down10 grow by half a side in every direction. Example: up9
         * with an icon at (0, 0, 100, 100) gives (-50, -50, 150, 150).
         */
        public RectF setMaskRectF() {
            switch (type) {
                case left1:
                case leftFront5:
                case leftRear7:
                    maskRectF = new RectF(bitmapRect.left, bitmapRect.top, bitmapRect.right + bitmapRect.width(), bitmapRect.bottom);
                    break;
                case right2:
                case rightFront6:
                case rightRear8:
                    maskRectF = new RectF(bitmapRect.left - bitmapRect.width(), bitmapRect.top, bitmapRect.right, bitmapRect.bottom);
                    break;
                case front3:
                    maskRectF = new RectF(bitmapRect.left, bitmapRect.top, bitmapRect.right, bitmapRect.bottom + bitmapRect.width());
                    break;
                case rear4:
                    maskRectF = new RectF(bitmapRect.left, bitmapRect.top - bitmapRect.width(), bitmapRect.right, bitmapRect.bottom);
                    break;
                default:
                    maskRectF = new RectF(bitmapRect.left - bitmapRect.width() / 2, bitmapRect.top - bitmapRect.width() / 2, bitmapRect.right + bitmapRect.width() / 2, bitmapRect.bottom + bitmapRect.width() / 2);
                    break;
            }
            return maskRectF;
        }

        // Moves the mark by the given offset and keeps it inside the display rect.
        public void setComputationalRange(float deltaX, float deltaY) {
            // The pixel deltas become fractions of displayRect, and since setMarkRectF scales them
            // back by the same width and height, x and y move by exactly deltaX and deltaY.
            xRatio += (deltaX / displayRect.width());
            yRatio += (deltaY / displayRect.height());
            float deltaYHalf;
            // Each case clamps the ratios using the offsets that setMarkRectF puts around the
            // anchor for that type, taken as fractions of the display width; vertical limits
            // become height fractions through width / height. Example for left1 on a 1000 by 500
            // display: xRatio stays within [1/60, 55/60], and deltaYHalf is 0.1, so yRatio stays
            // within [0.1, 0.9].
            switch (type) {
                case left1:
                    if (xRatio < SIZE_RATIO_ONE_SIXTH) xRatio = SIZE_RATIO_ONE_SIXTH;
                    if (xRatio > 1 - SIZE_RATIO_ONE_SIXTH * 5) xRatio = 1 - SIZE_RATIO_ONE_SIXTH * 5;
                    deltaYHalf = SIZE_RATIO_HALF * displayRect.width() / displayRect.height();
                    if (yRatio < deltaYHalf) yRatio = deltaYHalf;
                    if (yRatio > 1 - deltaYHalf) yRatio = 1 - deltaYHalf;
                    break;
                case right2:
                    if (xRatio < SIZE_RATIO_ONE_SIXTH * 5) xRatio = SIZE_RATIO_ONE_SIXTH * 5;
                    if (xRatio > 1 - SIZE_RATIO_ONE_SIXTH)
                        xRatio = 1 - SIZE_RATIO_ONE_SIXTH;
                    deltaYHalf = SIZE_RATIO_HALF * displayRect.width() / displayRect.height();
                    if (yRatio < deltaYHalf) yRatio = deltaYHalf;
                    if (yRatio > 1 - deltaYHalf) yRatio = 1 - deltaYHalf;
                    break;
                case front3:
                    if (xRatio < SIZE_RATIO_HALF) xRatio = SIZE_RATIO_HALF;
                    if (xRatio > 1 - SIZE_RATIO_HALF)
                        xRatio = 1 - SIZE_RATIO_HALF;
                    deltaYHalf = SIZE_RATIO_ONE_SIXTH * displayRect.width() / displayRect.height();
                    if (yRatio < deltaYHalf) yRatio = deltaYHalf;
                    if (yRatio > 1 - deltaYHalf * 5) yRatio = 1 - deltaYHalf * 5;
                    break;
                case rear4:
                    if (xRatio < SIZE_RATIO_HALF) xRatio = SIZE_RATIO_HALF;
                    if (xRatio > 1 - SIZE_RATIO_HALF)
                        xRatio = 1 - SIZE_RATIO_HALF;
                    deltaYHalf = SIZE_RATIO_ONE_SIXTH * displayRect.width() / displayRect.height();
                    if (yRatio < deltaYHalf * 5) yRatio = deltaYHalf * 5;
                    if (yRatio > 1 - deltaYHalf) yRatio = 1 - deltaYHalf;
                    break;
                case leftFront5:
                    if (xRatio < SIZE_RATIO_QUARTER) xRatio = SIZE_RATIO_QUARTER;
                    if (xRatio > 1 - SIZE_RATIO_QUARTER * 3) xRatio = 1 - SIZE_RATIO_QUARTER * 3;
                    deltaYHalf = displayRect.width() * SIZE_RATIO_QUARTER / displayRect.height();
                    if (yRatio < deltaYHalf) yRatio = deltaYHalf;
                    if (yRatio > 1 - deltaYHalf * 3) yRatio = 1 - deltaYHalf * 3;
                    break;
                case leftRear7:
                    if (xRatio < SIZE_RATIO_QUARTER) xRatio = SIZE_RATIO_QUARTER;
                    if (xRatio > 1 - SIZE_RATIO_QUARTER * 3) xRatio = 1 - SIZE_RATIO_QUARTER * 3;
                    deltaYHalf = displayRect.width() * SIZE_RATIO_QUARTER / displayRect.height();
                    if (yRatio < deltaYHalf * 3) yRatio = deltaYHalf * 3;
                    if (yRatio > 1 - deltaYHalf) yRatio = 1 - deltaYHalf;
                    break;
                case rightFront6:
                    // 0.075 is three times SIZE_RATIO_QUARTER, the room the icon takes to the left
                    // of a right-facing diagonal anchor.
                    if (xRatio < 0.075f) xRatio = 0.075f;
                    if (xRatio > 1 - SIZE_RATIO_QUARTER) xRatio = 1 - SIZE_RATIO_QUARTER;
                    deltaYHalf = displayRect.width() * SIZE_RATIO_QUARTER / displayRect.height();
                    if (yRatio < deltaYHalf) yRatio = deltaYHalf;
                    if (yRatio > 1 - deltaYHalf * 3) yRatio = 1 - deltaYHalf * 3;
                    break;
                case rightRear8:
                    if (xRatio < 0.075f) xRatio = 0.075f;
                    if (xRatio > 1 - SIZE_RATIO_QUARTER) xRatio = 1 - SIZE_RATIO_QUARTER;
                    deltaYHalf = displayRect.width() * SIZE_RATIO_QUARTER / displayRect.height();
                    if (yRatio < deltaYHalf * 3) yRatio = deltaYHalf * 3;
                    if (yRatio > 1 - deltaYHalf) yRatio = 1 - deltaYHalf;
                    break;
                default:
                    if (xRatio < SIZE_RATIO_HALF) xRatio = SIZE_RATIO_HALF;
                    if (xRatio > 1 - SIZE_RATIO_HALF) xRatio = 1 - SIZE_RATIO_HALF;
                    deltaYHalf = SIZE_RATIO_HALF * displayRect.width() / displayRect.height();
                    if (yRatio < deltaYHalf) yRatio = deltaYHalf;
                    if (yRatio > 1 - deltaYHalf) yRatio = 1 - deltaYHalf;
                    break;
            }
        }


        /**
         * Places the number's text baseline relative to bitmapRect, so setMarkRectF must run
         * first. For the right-facing, front, rear, up and down types, a two-digit num starts
         * further left than a single digit. Example: right2 with width 100 and left 200 gives numX
         * 150 when num is 12 and 175 when it is 3.
         */
        public void setNumPosition() {
            switch (type) {
                case left1:
                case leftFront5:
                case leftRear7:
                    // Left-facing icons carry the number near their right edge, a tenth of the
                    // side in.
                    numX = bitmapRect.right - bitmapRect.width() / 10;
                    numY = bitmapRect.bottom - bitmapRect.width() / 3;
                    break;
                case right2:
                case rightFront6:
                case rightRear8:
                    if (num > 9) {
                        numX = bitmapRect.left - bitmapRect.width() / 2;
                    } else {
                        numX = bitmapRect.left - bitmapRect.width() / 4;
                    }
                    numY = bitmapRect.bottom - bitmapRect.width() / 3;
                    break;
                case front3:
                    if (num > 9) {
                        numX = bitmapRect.left + bitmapRect.width() / 5;
                    } else {
                        numX = bitmapRect.left + bitmapRect.width() / 3;
                    }
                    numY = bitmapRect.bottom + bitmapRect.width() / 3;
                    break;
                case rear4:
                    if (num > 9) {
                        numX = bitmapRect.left + bitmapRect.width() / 5;
                    } else {
                        numX = bitmapRect.left + bitmapRect.width() / 3;
                    }
                    // With the top edge as the baseline, the text sits just above the icon.
                    numY = bitmapRect.top;
                    break;
                case up9:
                    if (num > 9) {
                        numX = bitmapRect.left + bitmapRect.width() / 5;
                    } else {
                        numX = bitmapRect.left + bitmapRect.width() / 3;
                    }
                    numY = bitmapRect.top + bitmapRect.width() / 20 * 15;
                    break;
                case down10:
                    if (num > 9) {
                        numX = bitmapRect.left + bitmapRect.width() / 5;
                    } else {
                        numX = bitmapRect.left + bitmapRect.width() / 3;
                    }
                    numY = bitmapRect.top + bitmapRect.width() / 2 + bitmapRect.width() / 10;
                    break;
                default:
                    numX = bitmapRect.left;
                    numY = bitmapRect.top + bitmapRect.width() / 2;
                    break;
            }
        }
    }
}
