/* Stand-in for KJFrame's AnnotateUtil: a small working replacement written from this app's callers. */
package org.kymjs.kjframe.ui;

import android.view.View;

import java.lang.reflect.Field;

public class AnnotateUtil {

	/**
	 * 绑定 target 类中声明的 @BindView 字段：值取自 root.findViewById(id)；
	 * click = true 时把 target（须是 View.OnClickListener）设为该控件的点击监听。
	 */
	public static void initBindView(Object target, View root) {
		for (Field field : target.getClass().getDeclaredFields()) {
			BindView bindView = field.getAnnotation(BindView.class);
			if (bindView == null) {
				continue;
			}
			View view = root.findViewById(bindView.id());
			field.setAccessible(true);
			try {
				field.set(target, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			if (bindView.click()) {
				view.setOnClickListener((View.OnClickListener) target);
			}
		}
	}
}
