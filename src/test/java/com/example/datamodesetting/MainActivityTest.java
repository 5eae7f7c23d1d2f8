/*
 * Checks the screen MainActivity shows once the app is launched, and that the toolbar's quit
 * action finishes that activity. The tab strip must list exactly the seven expected titles in this
 * order, with the first tab selected and its page showing the link button.
 */
package com.example.datamodesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    /** The README's start command: prints what the started app shows. */
    @Test
    public void start() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        System.out.println("toolbar: " + activity.getSupportActionBar().getTitle());

        String[] titles = {"设备连接", "快捷测试", "自定义数据", "附加参数设置", "目标识别响应设置", "上报参数设置", "设置结果测试"};
        TabLayout tabs = activity.findViewById(R.id.tab_FindFragment_title);
        // The count is checked before the loop, so getTabAt(i) cannot return null for an index
        // inside titles.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText());
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(0, pager().getCurrentItem());
        assertTrue(tabs.getTabAt(0).isSelected());
        // The lookup is made under the pager, so the link button must be on a page the pager
        // shows.
        assertNotNull(pager().findViewById(R.id.button_link));
    }

    @Test
    public void quitFinishesActivity() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // A true result means the quit menu item was found and its action ran.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_quit, 0));
        assertTrue(activity.isFinishing());
    }
}
