/*
 * Builds a developer settings screen: onCreate titles the page with version, channel and CPU
 * bitness, fills a list of debug rows and binds them to a RecyclerView adapter. Each row carries a
 * numeric type, and onItemClick switches on that type to change the server environment, copy
 * account and device identifiers to the clipboard, flip persisted flags or start a QR scan. Toggle
 * branches write the new value to its store, then mirror it into the row's checked field and call
 * adapter.refresh() so the list shows the new state. Scan results return through onActivityResult
 * under request code 200 and open in a web activity.
 */
package com.dradenor.sports.activity.debug

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.homework.common.login.LoginManager
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.tips.TipsTest
import com.baidu.homework.common.ui.dialog.LoadingDialog
import com.baidu.homework.common.utils.PreferenceHelper
import com.google.gson.JsonObject
import com.syronix.design.dialog.DesignDialog
import com.syronix.design.dialog.template.listener.OnItemSelectedListener
import com.syronix.design.menu.item.MenuItemData
import com.syronix.export.HybridManager
import com.syronix.router.UrlRouter
import com.dradenor.bfsports.R
import com.dradenor.device.CommonUrlUtils
import com.dradenor.doraemon.tracker.TrackerFacade
import com.dradenor.json.JsonParser
import com.dradenor.lib.LibPreference
import com.dradenor.parent.ext.bind
import com.dradenor.permission.PermissionUtils
import com.dradenor.sports.activity.base.CompatTitleActivity
import com.dradenor.sports.activity.debug.adapter.DebugBaseViewHolder
import com.dradenor.sports.activity.debug.adapter.DebugItem as DebugListItem
import com.dradenor.sports.activity.debug.adapter.DebugRecyclerAdapter
import com.dradenor.sports.activity.web.ZybWebActivity
import com.dradenor.sports.base.AppCore
import com.dradenor.sports.base.ServerConfig
import com.dradenor.sports.base.StartUpPrefs
import com.dradenor.sports.utils.CpuAbiUtils
import com.dradenor.sports.utils.DeviceIdManager
import com.dradenor.sports.utils.OaidHolder
import java.util.ArrayList
import java.util.Calendar

/**
 * Registers itself as the adapter's click listener, so every row tap arrives in onItemClick with
 * the tapped adapter position.
 */
class DebugActivity : CompatTitleActivity(), DebugRecyclerAdapter.OnItemClickListener {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, DebugActivity::class.java)
    }

    /**
     * The one backing list shared with the adapter; rows are changed in place and the adapter is
     * refreshed, and the list object is not replaced after initItems.
     */
    private val items = ArrayList<DebugListItem>()

    private val listView: RecyclerView by bind<RecyclerView>(R.id.debug_list_view)

    /**
     * Created on first use in initRecyclerView. NONE skips locking, so it should only be touched
     * from the main thread, as the UI callbacks here are.
     */
    private val adapter: DebugRecyclerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        DebugRecyclerAdapter(this, items)
    }

    /**
     * A single DesignDialog instance shows both the environment list and the input dialog, so
     * dismissListDialog and dismissViewDialog close whichever one it opened.
     */
    private val dialogUtil = DesignDialog()

    fun getDialog() : DesignDialog = dialogUtil


    /**
     * Hands the base class the same dialog instance, cast to LoadingDialog.
     */
    override fun getDialogUtil(): LoadingDialog = getDialog() as LoadingDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
        titleBar?.visibility = View.GONE
        // For example, app name "App", version "1.0", code 10, channel "c1" and bitness 64 give
        // the title "App(1.0:10@c1@64)".
        setTitle(
                resources.getString(R.string.app_name) + "(" + AppCore.getVersionName() + ":" + AppCore.getVersionCode() + "@"
                        + AppCore.getChannel() + "@" + CpuAbiUtils.INSTANCE.getBitness() + ")")
        // initItems runs before initRecyclerView, so the adapter's first bind already sees every
        // row.
        initItems()
        initRecyclerView()
    }


    /**
     * Each row's type number selects its branch in onItemClick. Toggle rows pass true and seed
     * checked from the same store their click branch flips. Screen order follows the add order,
     * not the type number, so type 17 shows above type 16.
     */
    private fun initItems() {
        items.add(DebugListItem(""))
        items.add(DebugListItem(ServerConfig.getServerEnv().name, "", 1))
        items.add(DebugListItem("手动输入测试环境", ServerConfig.getBaseUrl(), 2))
        items.add(DebugListItem("CUID(点击复制到粘贴板)", AppCore.getUmsChannel(), 3))
        items.add(DebugListItem("UID(点击复制到粘贴板)", LoginManager.getInstance().uid.toString(), 4))
        items.add(DebugListItem("DID(点击复制到粘贴板)", DeviceIdManager.INSTANCE.getDeviceId(), 5))
        items.add(DebugListItem("ADID(点击复制到粘贴板)", CommonUrlUtils.getAdid(AppCore.getApplication()), 6))
        items.add(DebugListItem("OAID(点击复制到粘贴板)", OaidHolder.getOaId(), 7))
        items.add(DebugListItem("", "", 8, true, PreferenceHelper.getBoolean(LibPreference.HTTPS)))

        items.add(DebugListItem("是否开启Tips测试", "", 9, true, TipsTest.isOpen()))
        items.add(DebugListItem("", "", 11, true, PreferenceHelper.getBoolean(DebugPreference.WEB_DEBUG)))
        items.add(DebugListItem("离线路由强制使用线上", "不使用本地缓存", 12, true, HybridManager.getInstance().config.isForceOnline()))

        // Any null along the chain, such as unparseable config or an absent "isTrackTest" key,
        // ends in null, and "== true" turns that into false.
        val isTrackTest = JsonParser.fromJson(TrackerFacade.getConfigJson(), JsonObject::class.java)?.get("isTrackTest")?.asBoolean == true
        items.add(DebugListItem("埋点测试开关", "打开埋点测试", 14, true, isTrackTest))

        items.add(DebugListItem("", "", 15, true, PreferenceHelper.getBoolean(DebugPreference.AI_ASYNC)))
        items.add(DebugListItem("unityDebugType", "", 17, true, PreferenceHelper.getBoolean(DebugPreference.UNITY_DEBUG_TYPE)))
        items.add(DebugListItem("是否跳过人体检查", "", 16, true, PreferenceHelper.getBoolean(DebugPreference.SKIP_CHECK)))
        items.add(DebugListItem("", "", 13))
    }

    private fun initRecyclerView() {
        adapter.setItemClickListener(this)
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = adapter
    }
    /**
     * The bounds check drops stale positions, including RecyclerView's NO_POSITION (-1), before
     * items is indexed.
     */
    override fun onItemClick(holder: DebugBaseViewHolder?, position: Int) {
        if (position >= items.size || position < 0) {
            return
        }
        val item = items.get(position)
        // Types with no branch, such as the title-only row, do nothing when tapped.
        when (item.type) {
            1 -> showEnvPicker(item)
            2 -> showDebugInputDialog("手动输入测试环境", "", item.subtitle) { editText: EditText ->
                val host = editText.text?.toString()
                if (!host.isNullOrEmpty()) {
                    // TEMP is an enum constant, so setting its url changes it for every reader of
                    // ServerEnv.TEMP for the rest of the process.
                    val env = ServerConfig.ServerEnv.TEMP
                    env.url = host
                    ServerConfig.setServerEnv(env)
                    LoginManager.getInstance().clearLoginState(true)
                    StartUpPrefs.getInstance().putString("env", env.name)
                    StartUpPrefs.getInstance().putString("env_host", env.url)
                    UrlRouter.getInstance().updateHost(env.url)
                    item.subtitle = ServerConfig.getBaseUrl()
                    adapter.refresh()
                }
            }
            3 -> {
                //点击复制cuid到粘贴板
                val clipboard = (getSystemService(CLIPBOARD_SERVICE)) as ClipboardManager
                // The identifier is read again at click time rather than taken from item.subtitle,
                // so the copy shows the current value.
                clipboard.primaryClip = ClipData.newPlainText("cuid", AppCore.getUmsChannel())
                DesignDialog.showToast("cuid已经复制到粘贴板了！")
            }
            4 -> {
                //            点击复制Uid到粘贴板
                val clipboard = (getSystemService(CLIPBOARD_SERVICE)) as ClipboardManager
                clipboard.primaryClip = ClipData.newPlainText("uid", LoginManager.getInstance().uid.toString())
                DesignDialog.showToast("")
            }
            5 -> {
                val clipboard = (getSystemService(CLIPBOARD_SERVICE)) as ClipboardManager
                clipboard.primaryClip = ClipData.newPlainText("did", DeviceIdManager.INSTANCE.getDeviceId())
                DesignDialog.showToast("")
            }
            6 -> {
                val clipboard = (getSystemService(CLIPBOARD_SERVICE)) as ClipboardManager
                clipboard.primaryClip = ClipData.newPlainText("adid", CommonUrlUtils.getAdid(AppCore.getApplication()))
                DesignDialog.showToast("adid已经复制到粘贴板了！")
            }
            7 -> {
                val clipboard = (getSystemService(CLIPBOARD_SERVICE)) as ClipboardManager
                clipboard.primaryClip = ClipData.newPlainText("oaid", OaidHolder.getOaId())
                DesignDialog.showToast("oaid已经复制到粘贴板了！")
            }
            8 -> {
                // Flips the stored preference, not item.checked. When HTTPS is turned off, the
                // current day of the year (1–366) goes into FORCE_HTTP_DAY. For example, switching
                // off on 1 February stores 32.
                val useHttps = !PreferenceHelper.getBoolean(LibPreference.HTTPS)
                PreferenceHelper.putBoolean(LibPreference.HTTPS, useHttps)
                if (!useHttps) { //当使用网络降级请求http时，记录天数
                    PreferenceHelper.putInt(LibPreference.FORCE_HTTP_DAY, Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                }
                item.checked = useHttps
                adapter.refresh()
            }
            9 -> {
                // Reads TipsTest's own state, negates it and writes it back, then mirrors it into
                // the row.
                item.checked = !TipsTest.isOpen()
                TipsTest.setOpen(item.checked)
                adapter.refresh()
            }
            11 -> {
                // Flips from item.checked rather than from the preference; the two match because
                // initItems seeded checked from WEB_DEBUG.
                val checked = !item.checked
                PreferenceHelper.putBoolean(DebugPreference.WEB_DEBUG, checked)
                item.checked = checked
                adapter.refresh()
            }
            12 -> {
                // Only changes HybridManager's config object; this branch writes nothing to
                // PreferenceHelper.
                val used = HybridManager.getInstance().config.isForceOnline()
                HybridManager.getInstance().config.setForceOnline(!used)
                item.checked = !used
                adapter.refresh()
            }
            13 -> {
                // The success callback opens the scanner and the denial callback shows a toast
                // asking for camera access.
                PermissionUtils.requestPermissions(this, { permissions -> openScanner(permissions) }, { permissions -> showCameraPermissionDenied(permissions) }, *emptyArray<String>())
            }
            14 -> { // 埋点测试
                // The row is updated only when the response is non-null, and then from the
                // returned value, so it shows what the callback reports rather than the requested
                // value. An error without a code message shows nothing.
                val isTrackTest = !item.checked
                TrackerFacade.setTrackTest(isTrackTest, object : NetCallbacks.ResponseListener<Boolean?>() {
                    override fun onResponse(response: Boolean?) {
                        if (response != null) {
                            item.checked = response
                            adapter.refresh()
                        }
                    }
                }, object : NetCallbacks.ErrorListener() {
                    override fun onErrorResponse(error : NetError?) {
                        val msg = error?.errorCode?.message
                        if (msg != null) {
                            DesignDialog.showToast(msg)
                        }
                    }
                })
            }
            15 -> { // ai 异步开关
                // The AI_ASYNC, SKIP_CHECK and UNITY_DEBUG_TYPE branches all negate the stored
                // boolean, save it and then copy it into the row.
                val isAiAsync = !PreferenceHelper.getBoolean(DebugPreference.AI_ASYNC)
                PreferenceHelper.putBoolean(DebugPreference.AI_ASYNC, isAiAsync)
                item.checked = isAiAsync
                adapter.refresh()
            }
            16 -> { // AI检测跳过
                val isSkipCheck = !PreferenceHelper.getBoolean(DebugPreference.SKIP_CHECK)
                PreferenceHelper.putBoolean(DebugPreference.SKIP_CHECK, isSkipCheck)
                item.checked = isSkipCheck
                adapter.refresh()
            }
            17 -> { // unity 测试
                val isUnityDebugType = !PreferenceHelper.getBoolean(DebugPreference.UNITY_DEBUG_TYPE)
                PreferenceHelper.putBoolean(DebugPreference.UNITY_DEBUG_TYPE, isUnityDebugType)
                item.checked = isUnityDebugType
                adapter.refresh()
            }
        }

    }


    private fun openScanner(permissions : List<String>){
        // Request code 200 must match the check in onActivityResult, or the scan result is
        // ignored.
        ARouter.getInstance().build("/qr/code/captureActivity").navigation(this, 200)
    }

    private fun showCameraPermissionDenied(permissions : List<String>) {
        DesignDialog.showToast("请打开相机权限")
    }


    /**
     * Lists one DebugItem per ServerEnv constant in declaration order, so the selected index maps
     * straight back to the constant's name.
     */
    private fun showEnvPicker(item: DebugListItem) {
        val list: ArrayList<DebugItem> = ArrayList<DebugItem>()
        var i: Int = 0
        val len: Int = ServerConfig.ServerEnv.values().size

        while (i < len) {
            list.add(DebugItem().apply {
                name = ServerConfig.ServerEnv.values()[i].name
            })
            i++
        }

        // On selection, valueOf resolves the name, the environment is set, login is cleared, "env"
        // is saved and the router host is updated. Unlike the manual-input path, "env_host" is not
        // written here. An unmatched name raises IllegalArgumentException, which is caught and
        // shown as a toast.
        dialogUtil.listDialog(this@DebugActivity).title("").items(list).listener(object: OnItemSelectedListener{
            override fun onItemSelected(view: View?, i: Int) {
                try {
                    val env = ServerConfig.ServerEnv.valueOf(list[i].name)
                    ServerConfig.setServerEnv(env)
                    LoginManager.getInstance().clearLoginState(true)
                    StartUpPrefs.getInstance().putString("env", env.name)
                    UrlRouter.getInstance().updateHost(env.url)
                    item.title = list[i].name
                    adapter.refresh()
                    dialogUtil.dismissListDialog()
                } catch (e : IllegalArgumentException) {
                    DesignDialog.showToast("没有对应的环境配置")
                }
            }

            // The listener's refresh callback only closes the list dialog.
            override fun refresh() {
                dialogUtil.dismissListDialog()
            }

        }).show()
    }

    /**
     * Inflates the dialog layout with no parent and pre-fills the field with content. Confirm runs
     * onConfirm while the EditText still holds the typed text and closes the dialog afterwards. A
     * null onConfirm makes confirm just close the dialog, and cancel only closes it.
     */
    private fun showDebugInputDialog(title: String, hint: String, content: String?, onConfirm: ((EditText) -> Unit)?) {
        val view : View = View.inflate(this, R.layout.layout_debug_common_dialog, null)
        val editText : EditText = view.findViewById(R.id.iknow_alert_dialog_content_message)
        val labelText : TextView = view.findViewById(R.id.iknow_alert_dialog_title_text)
        editText.hint = hint
        editText.setText(content)
        labelText.text = title

        val confirmBtn : View = view.findViewById<View>(R.id.iknow_alert_dialog_button2)
        confirmBtn.setOnClickListener {
            onConfirm?.invoke(editText)
            dialogUtil.dismissViewDialog()
        }

        val cancelBtn : View = view.findViewById<View>(R.id.iknow_alert_dialog_button1)
        cancelBtn.setOnClickListener {
            dialogUtil.dismissViewDialog()
        }


        dialogUtil.viewDialog(this).view(view).show()
    }

    /**
     * Ignores other request codes, cancelled scans, missing data and empty "SCAN_RESULT" values. A
     * non-empty result is opened in ZybWebActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            val content = data.getStringExtra("SCAN_RESULT")
            if (!content.isNullOrEmpty()) {
                if (content.startsWith("http") || content.startsWith("")) {

                    startActivity(ZybWebActivity.createIntent(this, content))
                } else {
                    DesignDialog.showToast("不支持的协议地址：$content")
                }
            }
        }
    }

    /**
     * Wraps an environment name as MenuItemData for the list dialog. showEnvPicker sets only name,
     * so type stays 0 and checked stays false.
     */
    class DebugItem(private val type: Int = 0, var name: String = "", private var checked: Boolean = false) : MenuItemData {
    override fun getType(): Int {
        return type
    }

    override fun getTitle(): String {
        return name
    }

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Updates the private checked field that isChecked returns.
     */
    override fun setChecked(isChecked: Boolean) {
        checked = isChecked
    }

    /**
     * Returns null children, so the item carries no nested entries.
     */
    override fun getChildren(): List<MenuItemData>? {
    return null
    }

}

}
