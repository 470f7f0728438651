// Stand-in for Play Core's asset-pack provider pieces, which run with the Play Store on a device: a holder, a source and the supplier built over it.
package app.assetpack

/** The holder the asset-pack factory hands out. */
class ProviderHolder

/** What a supplier is built from. */
interface ProviderSource

object AssetPackSupplier {
    /** The supplier over [source]: the source itself, there being no asset pack to fetch. */
    @JvmStatic
    fun fromSource(source: ProviderSource?): Any? = source
}
