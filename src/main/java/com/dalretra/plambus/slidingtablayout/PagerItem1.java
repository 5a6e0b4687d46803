/*
 * Describes one pager tab that shows JifenTask rows in a JifenTaskFragment and keeps the tab
 * title. The fragment is created lazily by whichever of setDate or createFragment runs first.
 * Later calls reuse that same instance and pass the list in through its setdate instead of
 * building a new one.
 */
package com.dalretra.plambus.slidingtablayout;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.dalretra.plambus.bean.JifenTask;
import com.dalretra.plambus.fragment.JifenTaskFragment;

import java.util.ArrayList;

public class PagerItem1 extends PagerItem
{
  private String mMsg;
  private String mTitle;
  
  private JifenTaskFragment fragment;
  private Handler handler;
  private int type;
  private ArrayList<JifenTask> task_list;
  public PagerItem1(String title, String paramString,int type,Handler handler)
  {
	this.handler=handler;
    this.mMsg = paramString;
    this.mTitle = title;
    this.type=type;
  }

  public void setDate(ArrayList<JifenTask> task_list){
	  this.task_list=task_list;
	  if(fragment==null){
		  fragment=new JifenTaskFragment(task_list,type,handler);
	  }else{
		  fragment.setdate(task_list);
	  }
  }
  
  public Fragment createFragment()
  {
	// If setDate was never called, the tab starts from an empty list rather than null.
	if(task_list==null){
		task_list=new ArrayList<JifenTask>();
	}
	if(fragment==null){
		fragment=new JifenTaskFragment(task_list,type,handler);
	}else{
		fragment.setdate(task_list);
	}
    return fragment;
  }
  
  public JifenTaskFragment getFragment(){
	  return fragment;
  }

  @Override
  public String getTitle()
  {
    return mTitle;
  }
  
  public String getTitle1()
  {
    return mTitle;
  }
}
