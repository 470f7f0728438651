package app.visibility

import app.descriptors.Visibility
import app.visibilities.BroaderVisibility
import app.visibilities.RestrictedVisibility
import app.visibilities.ScopedVisibility

class PackageVisibility(name: String, flag: Boolean) : Visibility(name, flag) {
    override fun compareVisibility(visibility: Visibility): Int? {
        // Returns 0 for itself, 1 when compared with the Restricted or Scoped instances, and -1
        // for any other visibility.
        return if (this === visibility) 0 else if (visibility !== RestrictedVisibility.instance && visibility !== ScopedVisibility.instance) -1 else 1
    }

    override fun getLabel(): String {
        return "public/*package*/"
    }

    override fun getParentVisibility(): Visibility {
        return BroaderVisibility.instance
    }

    companion object {
        @JvmField
        val packageVisibility: PackageVisibility = PackageVisibility("package", false)
    }
}
