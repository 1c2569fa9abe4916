/*
 * Presents the account chooser: the currently selected stored account, a drop-down list of stored
 * accounts with a delete button on each row, login buttons, and an agree toggle that gates them.
 * setUserRecord must be called before the list is opened. It selects the first record, builds a
 * CustomAdapter over the same list object, and refreshes the header. Row clicks change
 * mCurrentUser and call update. Deletions go through a TipsDialog confirmation and remove the
 * record through Login.removeUser and from the shared list. Showing and hiding run on the UI
 * thread through a single lazily created instance.
 */
package com.dravitia.gleesdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitia.gleesdk.apiwrapper.login.Login;
import com.dravitia.gleesdk.model.Support;
import com.dravitia.gleesdk.model.UserInfo;
import com.dravitia.res.GleeResources;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class LoginDialog extends CustomDialog {
	
	static LoginDialog mInstance;
	Runnable mCallback;
	boolean mListVisible = false;
	/**
	 * Starts true, so the buttons begin enabled; agree_btn flips it.
	 */
	boolean mIsAgree = true;
	UserInfo mCurrentUser = null;
	Support	 mSupport = null;
	List<UserInfo>  mUserRecords = null;
	CustomAdapter  mCustomAdapter = null;
	/**
	 * Row chosen for deletion. It is set when a row's delete button is pressed and read later in
	 * the TipsDialog confirmation callback.
	 */
	private int mCurIndex;

	
	public LoginDialog(){
		super(Cocos2dxHelper.getActivity(), GleeResources.StyleRes.Dialog, GleeResources.LayoutRes.login_dialog, "LoginDialog");
		
		// 禁止触摸外部能消失的地方
		setCanceledOnTouchOutside(false);
		// 禁止点击返回键能消失的地方
		setCancelable(false);
		
		FrameLayout container = (FrameLayout) findView(GleeResources.IdRes.Layout);
		adpation(container, 460, 298);
		
		addClickLisitener();
	}
	
	public void setSupport(Support support) {
		mSupport = support;
	}
	
	public void setUserRecord(List<UserInfo>  userRecords){
		mUserRecords = userRecords;	
		// A null or empty list leaves no selection, which makes update hide the header and disable
		// login.
		mCurrentUser = (mUserRecords != null && mUserRecords.size() > 0) ? mUserRecords.get(0) : null;
		// Rebuilds the adapter on each call so the list reads the new records object.
		initList();
		update();
	}
	
	public void update()
	{
		ImageView icon = (ImageView) findView(GleeResources.IdRes.login_icon);
		TextView name = (TextView) findView(GleeResources.IdRes.login_name);
		
		// The icon, the name and the login button all follow whether a user is selected; the
		// button also needs mIsAgree, which matches the rule in agreeRule.
		int visible = View.GONE;
		if (mCurrentUser != null) {
			visible = View.VISIBLE;
			if (icon != null)
				icon.setImageResource(getIconByType(mCurrentUser.loginType));
			if (name != null)	
				name.setText(mCurrentUser.name);
		} 
		if (icon != null)
			icon.setVisibility(visible);
		if (name != null)
			name.setVisibility(visible);
		
		Button login = (Button) findView(GleeResources.IdRes.login_btn);
		if (login != null)
			login.setEnabled(visible == View.VISIBLE && mIsAgree);
	}
	
	public int getIconByType(String type){
		// compareTo returning 0 means the strings are equal. Any other type, visitor included,
		// gets the guest icon, and a null type throws.
		if (type.compareTo("facebook") == 0) {
			return GleeResources.DrawableRes.icon_fb;
		} else if (type.compareTo("google") == 0)  {
			return GleeResources.DrawableRes.icon_gp;
		} else {
			return GleeResources.DrawableRes.icon_guest;
		}
	}
	
	public void agreeRule(boolean agree) {
		int[] idlist = new int[] {
				GleeResources.IdRes.login_btn,
				GleeResources.IdRes.fb_btn,
				GleeResources.IdRes.gt_btn,
		};
		
		for(int i = 0; i < idlist.length; i++)
		{
			int res = idlist[i];
			View btn = findView(res);
			if (res == GleeResources.IdRes.login_btn) {
				btn.setEnabled(agree && mCurrentUser != null);
			} else {
				btn.setEnabled(agree);
			}	
		}
	}
	
	public void setListVisible(boolean flag) {
		RelativeLayout listLayout = (RelativeLayout) findView(GleeResources.IdRes.list_layout);
		if (listLayout != null)	
			listLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
		if (flag) {
			updateList();
		}
		mListVisible = flag;
	}
	
	public class CustomAdapter extends BaseAdapter
	{
		/**
		 * When built by initList this is the same List object as mUserRecords, so removals here
		 * also change the dialog's records.
		 */
		List<UserInfo> list;
		LayoutInflater inflater;
		
		public CustomAdapter(Context context, List<UserInfo> list)
		{
			this.list = list;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when the ListView has no recycled view to reuse; the
			// listener, icon and name are set again below on every bind.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater)Cocos2dxHelper.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(GleeResources.LayoutRes.list_item, null);
			}
			if (convertView != null)
			{
				Button btn = (Button) convertView.findViewById(GleeResources.IdRes.btn_delaccount);
				// The position is captured per bind because a recycled row view can later show a
				// different position.
				btn.setOnClickListener(new ClickIndexListener(position){

					@Override
					public void onClick(View v) {
						// Copied to the dialog field so the confirmation callback, which runs
						// later from TipsDialog, knows which row to remove.
						mCurIndex = index;
						TipsDialog.getInstance().setTipsType(2);
						TipsDialog.getInstance().setListener(new TipsDialog.CallBackLisitener() {

							@Override
							public void onAgreement(String operation) {
								// The bounds check covers the list having shrunk between the click
								// and the confirmation.
								if (!list.isEmpty() && mCurIndex < list.size()) {
									UserInfo info = list.get(mCurIndex);
									if (info != null) {
										Login.removeUser(info);
										
										// Deleting the selected account clears the selection,
										// which hides the header and disables login.
										if (mCurrentUser != null && info.openId.compareTo(mCurrentUser.openId) == 0){
											mCurrentUser = null;
											update();
										}
										// The record leaves the list after Login.removeUser, and
										// then the adapter is notified so the row disappears.
										list.remove(mCurIndex);
										mCustomAdapter.notifyDataSetChanged();
									}
								}
							}
						});
						TipsDialog.showDialog();
					}});
				
				ImageView icon = (ImageView) convertView.findViewById(GleeResources.IdRes.List_Icon);
				if (icon != null) {
					icon.setImageResource(getIconByType(list.get(position).loginType));
				}
					
				TextView name = (TextView) convertView.findViewById(GleeResources.IdRes.List_Name);
				if (name != null) { 
					name.setText(list.get(position).name);
				}
					
			}
			return convertView;
		}	
	}	
	/**
	 * Holds the row position for anonymous subclasses; its own onClick does nothing, so each use
	 * overrides it.
	 */
	private class ClickIndexListener implements View.OnClickListener {
		int index;

		public ClickIndexListener(int index) {
			this.index = index;
		}

		public void onClick(View v) {

		}

	}
	public void updateList()
	{
		// Requires setUserRecord first; with no records, nothing is refreshed.
		if (mUserRecords.size() > 0)
			mCustomAdapter.notifyDataSetChanged();
	}
	
	public void addClickLisitener(){
		int[] idlist = new int[] {
			GleeResources.IdRes.account_btn,
			GleeResources.IdRes.login_btn,
			GleeResources.IdRes.rule_btn,
			GleeResources.IdRes.agree_btn,
			GleeResources.IdRes.fb_btn,
			GleeResources.IdRes.gg_btn,
			GleeResources.IdRes.gt_btn,
		};
		
		for(int i = 0; i < idlist.length; i++)
		{
			View btn = findView(idlist[i]);
			if (btn == null) {
				continue;
			}
					
			// Each found button gets a listener that branches on the view id; ids missing from the
			// layout are skipped above.
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int id = v.getId();
					if (id == GleeResources.IdRes.account_btn) {
						setListVisible(true);
					} else if (id == GleeResources.IdRes.login_btn) {
						// The handled login types are facebook, google and visitor. A visitor logs
						// in again with its stored openId, token and name, and any other type does
						// nothing.
						if (mCurrentUser != null) {
							if (mCurrentUser.loginType.compareTo("facebook") == 0) {
								Login.facebookLogin();
							} else if (mCurrentUser.loginType.compareTo("google") == 0) {
								Login.googleLogin();
							} else if (mCurrentUser.loginType.compareTo("visitor") == 0) {
								Login.login("visitor", mCurrentUser.openId, mCurrentUser.token, mCurrentUser.name, "", "");
							}
						}
					} else if (id == GleeResources.IdRes.agree_btn) {
						// The toggle flips the current state, and agreeRule then enables or
						// disables the buttons to match.
						mIsAgree = !mIsAgree;
						agreeRule(mIsAgree);
					} else if (id == GleeResources.IdRes.rule_btn) {
						RuleDialog.showDialog();
					} else if (id == GleeResources.IdRes.fb_btn) {
						Login.facebookLogin();
					} else if (id == GleeResources.IdRes.gg_btn) {
						Login.googleLogin();
					} else if (id == GleeResources.IdRes.gt_btn) {
						UserInfo userinfo = null;
						// Reuses the first stored visitor record if there is one; otherwise it
						// logs in as a visitor with a null openId and token and an empty name.
						for (int i = 0; i < mUserRecords.size(); i++) {
							UserInfo record = mUserRecords.get(i);
							if (record.loginType.compareTo("visitor") == 0) {
								userinfo = record;
								break;
							}
						}
						if (userinfo != null)
							Login.login("visitor", userinfo.openId, userinfo.token, userinfo.name, "", "");
						else 
							Login.login("visitor", null, null, "", "", "");
					}
				}
			});
		}
	}
	
	public void initList(){
			
		ListView listview = (ListView)findView(GleeResources.IdRes.listView);//创建listView对象
		mCustomAdapter = new CustomAdapter(Cocos2dxHelper.getActivity(), mUserRecords);
		listview.setAdapter(mCustomAdapter);//为listview添加适配器
		
		// 为listview添加点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			/**
			 * 当listview某一项被点击时的回调函数
			 * @param parent 触发此点击事件的AdapterView
			 * @param view 被点击的view对象
			 * @param position 被点击的item的位置
			 * @param id 被点击的item的id
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// A valid row becomes the current account; the list closes in either case.
				if (mUserRecords.size() > 0 && position < mUserRecords.size()) {
					mCurrentUser = mUserRecords.get(position);
					update();
				}
				setListVisible(false);
			}
		});

		listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        //如果点击事件是放开
			    if (event.getAction() == MotionEvent.ACTION_UP) {
			    	setListVisible(false);
			    }
			    // Returning false lets the ListView handle the touch as usual, so item clicks
			    // still fire even though ACTION_UP also closes the list.
			    return false;
			}
	    });
		
		View listbg = findView(GleeResources.IdRes.listbg);
		listbg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the backdrop, including the first down event, closes the list.
				setListVisible(false);
				return false;
			}
		});
	}

	@Override
	public void show() {
		super.show();
		
		View listbg = findView(GleeResources.IdRes.listbg);
		
		ViewGroup.LayoutParams params = mView.getLayoutParams();
		// MATCH_PARENT makes the root fill the window height, so the enlarged backdrop can cover
		// the screen.
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		mView.setLayoutParams(params);
		// The backdrop is enlarged 2 times horizontally and 6 times vertically on every show,
		// after the root has been made full height.
		listbg.setScaleX(2.0f);
		listbg.setScaleY(6.0f);
	}
	
	public static LoginDialog getInstance() {
        if (mInstance == null) {
        	mInstance = new LoginDialog();
        }
        return mInstance;
    }
	
	public static void  showDialog(){
		Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                if (!getInstance().isShowing()) {
                    getInstance().show();
                }
            }
        });
	}
	
    public static void hideDialog() {
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                if (getInstance() != null) {
                    getInstance().dismiss();
                    // Clearing the instance means the next use inflates a new dialog, and
                    // setUserRecord must be called on it again.
                    mInstance = null;
                }
            }
        });
    }
}
