/*
 * A ViewPager whose swiping can be switched off and whose page changes on the main tab pager are
 * tracked in shared static state. When noScroll is set, both touch hooks return false, so the
 * pager neither takes nor handles touch events and pages move only through setCurrentItem. For the
 * view with id tabbarViewPager, setCurrentItem counts calls in CommonVariables and records the
 * first two targets. On the third call it detours through page 2 when that history matches a fixed
 * pattern.
 */
package com.pt.mobileapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.HashMap;
import java.util.Map;

public class TabbarViewPager extends ViewPager {

    /**
     * False by default, so the pager swipes normally until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public TabbarViewPager(Context context) {
        super(context);
    }

    public TabbarViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void setNoScroll(boolean noScroll) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "noScroll:" + noScroll);

        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "x:" + x + ", y:" + y);
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "noScroll:" + noScroll);
        // Returning false declines the event, so drags do not move pages.
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "noScroll:" + noScroll);
        // Not intercepting lets child views keep touches that would otherwise start a page swipe.
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        /*
        * @brief: 记录主菜单前两次跳转的item；第三次跳转到item:3且前两次分别为item:1/0时，先跳转到item:2再正常跳转
        * */
        try {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "id" + getId());
        // Only the pager with this id updates the shared counter; any other instance switches
        // pages directly.
        if (getId() == R.id.tabbarViewPager) {
            CommonVariables.gTabbarViewSetCurrentItemCount++;

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +  "item:" + item + ", smoothScroll:" + smoothScroll + ", gTabbarViewSetCurrentItemCount:" + CommonVariables.gTabbarViewSetCurrentItemCount);
            if (CommonVariables.gTabbarViewSetCurrentItemCount < 3) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gTabbarViewSetCurrentItemCount < 3, 记录TabbarViewSetCurrentItemInfo");
                Map<String, String> tabbarViewPagerSetCurrentItem = new HashMap<String, String>();
                // Each record maps the call number to the target item; for example, a first call
                // to page 1 stores {"1": "1"}.
                tabbarViewPagerSetCurrentItem.put(String.valueOf(CommonVariables.gTabbarViewSetCurrentItemCount), String.valueOf(item));
                CommonVariables.gTabbarViewSetCurrentItemInfo.add(tabbarViewPagerSetCurrentItem);
            }

            // From the fourth call on, the history is cleared and the list set to null, which is
            // why the check below tests for null.
            if (CommonVariables.gTabbarViewSetCurrentItemCount > 3) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gTabbarViewSetCurrentItemCount > 3，删除TabbarViewSetCurrentItemInfo");
                if (CommonVariables.gTabbarViewSetCurrentItemInfo != null) {
                    CommonVariables.gTabbarViewSetCurrentItemInfo.clear();
                    CommonVariables.gTabbarViewSetCurrentItemInfo = null;
                }
            }

            if (CommonVariables.gTabbarViewSetCurrentItemCount == 3) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gTabbarViewSetCurrentItemCount == 3, 主菜单需要检测处理并选择跳转");
                if (item == 3 && CommonVariables.gTabbarViewSetCurrentItemInfo != null && CommonVariables.gTabbarViewSetCurrentItemInfo.size() == 2) {
                    // Trace: calls to items 1, 0 and then 3 leave the records {"1":"1"} and
                    // {"2":"0"}, so the third call moves to page 2 here and then to page 3 below.
                    if (CommonVariables.gTabbarViewSetCurrentItemInfo.get(0).get("1").toString().equals("1") && CommonVariables.gTabbarViewSetCurrentItemInfo.get(1).get("2").toString().equals("0")) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第三次单击的主菜单为(item:3), 且第一次／第二次单击的主菜单分别为(item:1/0), 因此异常跳转到主菜单为(item:2)");
                        super.setCurrentItem(2, smoothScroll);
                    }
                }
            }
        }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "主菜单正常跳转或重新正常跳转");
            // Runs after the detour as well, so the requested item ends up current unless an
            // exception occurred first.
            super.setCurrentItem(item, smoothScroll);
        } catch (Exception e) {
            // Any exception, such as a null from a record lacking the expected key, is printed and
            // swallowed, which skips the final page switch.
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentItem(int item) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "item:" + item);
        // This override only logs before delegating and does none of the counting done by the
        // two-argument form.
        super.setCurrentItem(item);
    }
}
