/*
 * Holds the settings for an options picker or a time picker as public, mutable fields with preset
 * defaults. The constructor only chooses the layout resource. Every other field keeps its declared
 * default until a caller assigns it. Colors throughout are ARGB ints, so the named color constants
 * are fully opaque.
 */
package app.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

import y1.d_2;
import y1.e_2;
import y1.f_2;
import y1.g_2;

public class PickerConfig {
    /**
     * Each constant is a 32-bit ARGB value with its alpha byte at full.
     */
    private static final int WHITE_COLOR = 0xFFFFFFFF;
    private static final int BLACK_COLOR = 0xFF000000;
    public static final int TYPE_OPTIONS = 1;
    public static final int TYPE_TIME = 2;
    private final static int BLUE_COLOR = 0xFF057DFF;
    private final static int GRAY_COLOR = 0xFFF5F5F5;

    public int layoutResId;//布局
    public d_2 customLayoutListener;//自定义布局监听
    public g_2 timeSelectChangeListener;//时间选中变化监听
    public e_2 timeSelectListener;//时间选中监听
    public f_2 customListener;//自定义事件
    public y1.a_2 dialogListener;//dialog回调

    public boolean isDialog = false;//是否是对话框模式
    public ViewGroup decorView;
    public boolean isCenterLabel = false;//是否只显示中间的label（默认每个item都显示）
    public boolean isCancelable = false;//是否可取消，默认false
    public boolean isAlphaGradient = false;// 是否字体颜色渐变
    public Context context;//上下文
    public boolean[] typeFlags = new boolean[]{true, true, true, false, false, false};//显示类型
    public String labelYear, labelMonth, labelDay, labelHour, labelMinute, labelSecond;//单位
    public boolean isOutsideCancelable = false;//点击外部空白处是否关闭控件，默认false
    public boolean isDividerVisible = false;//是否显示分隔线，默认false
    public int labelGravity = Gravity.CENTER;//整标签的gravity 默认居中
    public int textColorOut = BLUE_COLOR;//分界线以外的文字颜色
    public int textColorCenter = BLUE_COLOR;// 分界线之间文字的颜色 (默认蓝色)
    public int titleColor = BLACK_COLOR;//标题title文字颜色
    public int backgroundColor = WHITE_COLOR;//滚轮显示的背景 默认白色
    public int dividerColor = GRAY_COLOR;// 分割线颜色
    public int titleTextGravity = Gravity.CENTER;//标题title整标签的gravity
    public int contentTextSize = 18;//内容文字大小 默认18
    public int titleTextSize = 18;//标题文字大小 默认18
    public int lineColor = 0xFFa8a8a8;//线条颜色
    public int textColorSubtitle = 0xFF2A2A2A;// 标题颜色
    public int cancelColor = -2763307;
    public int submitColor = WHITE_COLOR;
    public float lineSpacingMultiplier = 1.6f;//条目间距倍数 默认1.6
    public boolean isLinkage = false;
    public boolean isLoopEnabled = true;//是否循环
    public boolean isCenterHighlighted = false;//是否中间高亮显示
    public Typeface typeface = Typeface.MONOSPACE;//字体样式
    public String suffixText;
    public String separatorText;
    public String hintText;
    public int startYear, endYear;//开始年份、结束年份
    public int startMonth, endMonth;//开始月份、结束月份
    public int startDay, endDay;//开始日期、结束日期
    /**
     * These Calendar fields, like currentDate, start as null until assigned.
     */
    public Calendar startDate, endDate;
    public int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute, selectedSecond;
    public String titleText, submitText, cancelText;

    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public Calendar currentDate;//当前时间

    public int topPadding;
    public int bottomPadding;


    /**
     * Only the layout depends on type: TYPE_OPTIONS selects pickerview_options, and any other
     * value, TYPE_TIME or an unknown one such as 0, selects pickerview_time.
     */
    public PickerConfig(int type) {
        if (type == TYPE_OPTIONS) {
            layoutResId = R.layout.pickerview_options;
        } else {
            layoutResId = R.layout.pickerview_time;
        }
    }


}
