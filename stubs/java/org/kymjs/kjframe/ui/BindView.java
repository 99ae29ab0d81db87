/* Stand-in for KJFrame's BindView: a small working replacement written from this app's callers. */
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在控件字段上：id 为布局中的控件 id，click 为 true 时点击事件交给所在页面。
 * 由 AnnotateUtil.initBindView 在运行时读取。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
	int id();

	boolean click() default false;
}
