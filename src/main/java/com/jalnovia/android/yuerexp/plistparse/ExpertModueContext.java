package com.jalnovia.android.yuerexp.plistparse;

/**
 * 专家锦囊的一项（ExpertWrapper 的列表元素）。
 */
public class ExpertModueContext {
}
