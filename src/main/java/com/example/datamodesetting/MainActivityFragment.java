/*
 * Builds the main screen as a tab strip over a swipeable pager of seven setting and test pages.
 * onCreateView inflates the layout and hands it to InitControls. InitControls creates one instance
 * of each page fragment and pairs each with a title by index. It then gives both lists to
 * Find_tab_Adapter on the child fragment manager and links the tab strip to the pager, so tapping
 * a tab and swiping a page stay in step.
 */
package com.example.datamodesetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivityFragment extends Fragment {
	public View mView;
	//-------------------------------------------------
    // Request code
    private static final int REQUEST_CONNECT_DEVICE = 1;    /* 请求与另一个设备连接 */
    private static final int REQUEST_ENABLE_BT = 2;         /* 请求开启某个模块 */
    //-------------------------------------------------
    private TabLayout tab_FindFragment_title;
    private ViewPager vp_FindFragment_pager;
    private FragmentPagerAdapter fAdapter;
    /**
     * Pages and titles are kept in matching order: index i of one list belongs to index i of the
     * other, so a new page must be added to both at the same position.
     */
    private List<Fragment> list_fragment;
    private List<String> list_title;

    private DeviceListFragment deviceListFragment;
    private SimpleFragment simpleTestFragment;
    private PersoFragment persoTestFragment;
    private AppendDataFragment appendDataTestFragment;
    private ObjIdentifyRespFragment objIdentifyRespFragment;
    private UpReportParaFragment upReportParaFragment;
    private ResultTestFragment resultTestFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system inserts the returned view into
		// container itself.
		mView = inflater.inflate(R.layout.fragment_main, container, false);
		InitControls(mView, 0);

        return mView;
	}
	/*
	 * 初始化所有控件
	 */
	private void InitControls(View v, int icdev) {

		// Both views must exist in fragment_main; otherwise findViewById returns null and the
		// setup calls below throw.
		tab_FindFragment_title=v.findViewById(R.id.tab_FindFragment_title);
		vp_FindFragment_pager=v.findViewById(R.id.vp_FindFragment_pager);

		//page创建
        deviceListFragment = new DeviceListFragment();
        simpleTestFragment = new SimpleFragment();
        persoTestFragment = new PersoFragment();
        appendDataTestFragment = new AppendDataFragment();
        objIdentifyRespFragment = new ObjIdentifyRespFragment();
        upReportParaFragment = new UpReportParaFragment();
        resultTestFragment = new ResultTestFragment();

		//加載page數據
		list_fragment=new ArrayList<>();
        // The order of these adds is the left-to-right order of the pages in the pager.
        list_fragment.add(deviceListFragment);
        list_fragment.add(simpleTestFragment);
		list_fragment.add(persoTestFragment);
        list_fragment.add(appendDataTestFragment);
        list_fragment.add(objIdentifyRespFragment);
        list_fragment.add(upReportParaFragment);
        list_fragment.add(resultTestFragment);

		//加載标题数据
		list_title=new ArrayList<>();
		list_title.add("设备连接");
        list_title.add("快捷测试");
        list_title.add("自定义数据");
        list_title.add("附加参数设置");
        list_title.add("目标识别响应设置");
        list_title.add("上报参数设置");
        list_title.add("设置结果测试");

		//设置标题模式。MODE_FIXED，每个标题均分整个区域；//MODE_SCROLLABLE根据标题的实际大小来显示
		tab_FindFragment_title.setTabMode(TabLayout.MODE_FIXED);
		//添加标题
		tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)));
		tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)));
		tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(2)));
		tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(3)));
		tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(4)));
		tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(5)));
		tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(6)));

		//设置数据
		fAdapter = new Find_tab_Adapter(getChildFragmentManager(), list_fragment, list_title);
		// The adapter is set before the tab strip is linked to the pager below, so the link sees
		// the full set of pages.
		vp_FindFragment_pager.setAdapter(fAdapter);

		//将tabLayout与viewpager连起来
		tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);

	}

}
