/*
 * Stand-in for the KJFrame library's KJFragment (on the support-v4 Fragment): written from this
 * app's callers.
 */
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Fragment 模板：onCreateView 中依次 inflaterView()、绑定 @BindView 字段、initWidget(view)。
 */
public abstract class KJFragment extends Fragment implements
		View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflaterView(inflater, container, savedInstanceState);
		bindViews(view);
		initWidget(view);
		return view;
	}

	/** 创建本 Fragment 的根视图 */
	protected abstract View inflaterView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle);

	/** 初始化控件 */
	protected void initWidget(View parentView) {
	}

	/** 控件点击，由 onClick 转来 */
	protected void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/** 给子类（含父类链）中带 @BindView 的字段赋值 */
	private void bindViews(View root) {
		for (Class<?> c = getClass(); c != KJFragment.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				BindView bind = field.getAnnotation(BindView.class);
				if (bind == null) {
					continue;
				}
				View view = root.findViewById(bind.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (bind.click() && view != null) {
					view.setOnClickListener(this);
				}
			}
		}
	}
}
