/* Stand-in for the JPush SDK (push service, not served): result of a tag or alias operation. No JPush
 * service produces one here. */
package cn.jpush.android.api;

public class JPushMessage {
}
