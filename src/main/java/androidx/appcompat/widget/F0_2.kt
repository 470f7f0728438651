package androidx.appcompat.widget

/** Plain field holder (the VIP login screen's views; installation entry builder fields). */
class F0_2 {
    @JvmField var c: Any? = null
    @JvmField var v: Any? = null
    @JvmField var w: Any? = null
    @JvmField var x: Any? = null
    @JvmField var y: Any? = null
    @JvmField var z: Any? = null
    @JvmField var B: Any? = null
}
