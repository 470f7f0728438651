package app.wrapper

import app.names.QualifiedName
import com.google.android.material.appbar.AppBarLayout
import androidx.core.view.WindowInsetsCompat
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName

// The members TaggedDelegate reaches under other names: AppBarLayout's last insets (B), status bar foreground (J)
// and top inset; a class id's package; the fragments of a package named by its dotted name.

private val lastInsets = AppBarLayout::class.java.getDeclaredField("lastInsets").apply { isAccessible = true }

var AppBarLayout.B: WindowInsetsCompat?
    get() = lastInsets.get(this) as WindowInsetsCompat?
    set(value) = lastInsets.set(this, value)

val AppBarLayout.J get() = statusBarForeground

val AppBarLayout.topInset get() = B?.systemWindowInsetTop ?: 0

fun ClassId.packageFqName(): FqName = packageFqName

fun PackageFragmentProvider.packageFragments(packageName: QualifiedName) = getPackageFragments(FqName(packageName.toString()))
