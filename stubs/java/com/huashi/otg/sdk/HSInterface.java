// Stand-in for the Huashi USB (OTG) ID-card reader SDK (com.huashi.otg.sdk.HSInterface), written for this app from
// its caller (activity/IdcardActivity); not the vendor's code. The binder that HsOtgService.onBind returns
// implements it; IdcardActivity casts the IBinder from onServiceConnected to it.
package com.huashi.otg.sdk;

public interface HSInterface {

    /** 初始化读卡器：1 = 成功（有读卡器），其他 = 失败 */
    int init();

    /** 寻卡/认证：1 = 读卡器上有卡，其他 = 无卡 */
    int Authenticate();

    /** 读卡：1 = 成功，卡信息放在 HsOtgService.ic；其他 = 失败 */
    int ReadCard();

    /**
     * 把卡上的照片解码为 &lt;外部存储&gt;/wltlib/zp.bmp：0 = 成功，其他 = 失败
     * （IdcardActivity 随后从该文件读照片）
     */
    int Unpack();
}
