/*
 * Checks three small helpers under Robolectric: the rounded image options shrink a bitmap before a
 * rounded displayer shows it, RespCode maps codes to messages both statically and through a shared
 * constant, and PerformUtilx.countTime runs its callback and logs the elapsed milliseconds.
 */
package com.daltetix.jcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.PerformUtilx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import base.RespCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmallLibrariesTest {

    @Test
    public void roundedOptionsShrinkAnImageBeforeItIsShown() {
        DisplayImageOptions options = UILDisplayImageUtils.getDisplayImageOptions(R.drawable.img_guide_1, R.drawable.img_guide_2, 12);
        assertTrue(options.getDisplayer() instanceof RoundedBitmapDisplayer);

        // A 1000 × 2000 bitmap comes out 400 × 800, so the pre-processor scales both sides by the
        // same factor, 0.4.
        Bitmap shown = options.getPreProcessor().process(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888));
        assertEquals(400, shown.getWidth());
        assertEquals(800, shown.getHeight());
    }

    @Test
    public void respCodeGivesTheMessageOfACode() {
        assertEquals("密码错误", RespCode.getMsgByCode(1));
        // An unknown code gives an empty message, not null.
        assertEquals("", RespCode.getMsgByCode(99));

        RespCode code = RespCode.CODE_SUCCESS;
        // CODE_SUCCESS is one static constant shared by every test in the JVM, so the finally
        // block puts back its code and message even when an assertion fails.
        try {
            code.setCode(2);
            assertEquals("用户名错误", code.getMsg());
            code.setCode(99);
            assertEquals("", code.getMsg());
        } finally {
            code.setCode(0);
            code.setMsg("成功");
        }
    }

    @Test
    public void countTimeRunsTheCallbackAndLogsItsTime() {
        boolean[] ran = {false};
        PerformUtilx.countTime(() -> ran[0] = true);
        assertTrue(ran[0]);
        // The message must be the fixed text, a whole number and "ms"; get(0) takes the first log
        // under the tag PerformUtilx.
        assertTrue(ShadowLog.getLogsForTag("PerformUtilx").get(0).msg.matches("方法使用时间 \\d+ ms"));
    }
}
