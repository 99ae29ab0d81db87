/* Stand-in for Umeng's UpdateResponse (app-update service): a plain stand-in written from this app's callers. */
package com.umeng.update;

/** 新版本信息。没有更新服务器，这个替身从不带内容。 */
public class UpdateResponse {
}
