/*
 * Installs itself as the process-wide default uncaught-exception handler, saves a crash report
 * (exception text, stack frames and device info) to a local text file, then ends the process.
 * Callers build it with newInstance, optionally set the output directory, file name and callback,
 * then call init, which captures the previous default handler. On a crash, handleException shows a
 * toast and writes the report, and uncaughtException either hands off to the previous handler or
 * waits, runs the callback and kills the process.
 */
package cn.bridabex.www.toolslib.handler;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.utils.DeviceUtil;
import cn.bridabex.www.toolslib.utils.FileUtils;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyTimeUtils;
import cn.bridabex.www.toolslib.widget.ToastView;

import java.util.Date;

/**
 * @describe: 程序未捕获异常处理程序, 用来收集程序异常信息
 * @params: 使用{@link #newInstance()}方法创建对象
 *          {@link #init(Context)}初始化
 *          {@link #setErrorLogOutputDir(String)}设置错误日志输出目录
 *          {@link #setDisplayName(String)}设置错误日志文件名
 */
public class CollectCrashHandler implements Thread.UncaughtExceptionHandler
{
    private Context mContext = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler = null;
    /**
     * Name of the last file written, so a later crash with an unchanged name gets a fresh
     * timestamped name instead of reusing it.
     */
    private String oldDisplayName;
    private String errorLogOutputDirName;
    private String displayName;
    private Callback uncaughtCallback;

    private CollectCrashHandler()
    {
    }

    public static CollectCrashHandler newInstance()
    {
        return new CollectCrashHandler();
    }

    /**
     * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
     *
     * @param ctx {@link Context}
     */
    public void init(Context ctx)
    {
        mContext = ctx;
        // The prior handler must be read before it is replaced on the next line, or it would be
        // lost.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 自定义将要执行的回调接口
     */
    public interface Callback
    {
        void uncaughtException(Thread t, Throwable e);
    }

    /**
     * 设置程序即将意外退出时将要执行的回调接口。
     */
    public void setUncaughtCallback(Callback uncaughtCallback)
    {
        this.uncaughtCallback = uncaughtCallback;
    }

    /**
     * 自定义错误日志的输出目录
     *
     * @param errorLogOutputDirName String
     */
    public void setErrorLogOutputDir(String errorLogOutputDirName)
    {
        this.errorLogOutputDirName = errorLogOutputDirName;
    }

    /**
     * 设置错误日志的文件名
     *
     * @param displayName String 如果不以.txt结尾,则自动拼接
     */
    public void setDisplayName(String displayName)
    {
        if (!TextUtils.isEmpty(displayName))
        {
            // For example, "crash" becomes "crash.txt"; a null or empty argument keeps the
            // previous name.
            this.displayName = displayName.endsWith(".txt") ? displayName : displayName + ".txt";
        }
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // Delegation happens only when saving failed and a prior handler exists; if saving failed
        // but there is no prior handler, the process is still killed below.
        if (!handleException(ex) && null != mDefaultHandler)
        {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else
        {
            try
            {
                // Gives the toast thread time to display before the process is killed.
                Thread.sleep(2000);
            } catch (InterruptedException e)
            {
                Logger.e("休眠异常", e);
            }
            if (null != uncaughtCallback)
            {
                uncaughtCallback.uncaughtException(thread, ex);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存到本地.
     *
     * @param ex 异常
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex)
    {
        if (ex == null)
        {
            return false;
        }

        // 使用Toast提示程序即将退出
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The new thread has no Looper, which the toast needs; loop() then keeps this
                // thread alive until the process dies.
                Looper.prepare();
                new ToastView(mContext).showToast("很抱歉,程序出现异常,即将退出");
                Looper.loop();
            }
        }).start();
        String deviceStr;
        try
        {
            deviceStr = DeviceUtil.getDeviceAllInfo(mContext);
        } catch (Exception ignored)
        {
            deviceStr = "无法获取设备信息";
        }

        String errorLogStr;
        try
        {
            // 保存异常信息到本地
            if (TextUtils.isEmpty(displayName) || TextUtils.equals(displayName, oldDisplayName))
            {
                // A timestamped name is used when none was set or when the set name was already
                // used for a previous report.
                this.displayName = MyTimeUtils.getTimeDate2Str(new Date(), "yyy-MM-dd HH:mm:ss") + " 异常日志.txt";
            }

            StringBuilder errorMessage = new StringBuilder("\n");
            for (StackTraceElement element : ex.getStackTrace())
            {
                errorMessage.append("\tat ").append(element).append("\n");
            }
            errorLogStr = "异常：" + "\n\n" + ex.toString() + "\n\n" + errorMessage + "\n\n" + deviceStr;
            // A directory name of length 0 or 1 falls back to "/errorLog".
            if (errorLogOutputDirName != null && errorLogOutputDirName.length() > 1)
            {
                FileUtils.saveString2FileInLocal(errorLogStr, displayName, errorLogOutputDirName);
            } else
            {
                FileUtils.saveString2FileInLocal(errorLogStr, displayName, "/errorLog");
            }

            this.oldDisplayName = displayName;
        } catch (Exception e)
        {
            Logger.e("无法保存异常日志", e);
            // Returning false lets uncaughtException pass the exception to the prior handler, if
            // one exists.
            return false;
        }
        return true;
    }
}
