/*
 * The reflected field is looked up once, when this file's class loads; the other members are plain
 * wrappers over library calls.
 */
package app.wrapper

import app.names.QualifiedName
import com.google.android.material.appbar.AppBarLayout
import androidx.core.view.WindowInsetsCompat
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName

// The members TaggedDelegate reaches that Kotlin code outside their package can't: AppBarLayout's last insets
// and top inset; a class id's package; the fragments of a package named by its dotted name.

private val lastInsetsField = AppBarLayout::class.java.getDeclaredField("lastInsets").apply { isAccessible = true }

/**
 * If AppBarLayout has no lastInsets field, loading this file fails, so every member here becomes
 * unusable.
 */
var AppBarLayout.lastInsets: WindowInsetsCompat?
    get() = lastInsetsField.get(this) as WindowInsetsCompat?
    set(value) = lastInsetsField.set(this, value)

/**
 * 0 when no insets were recorded yet.
 */
val AppBarLayout.topInset get() = lastInsets?.systemWindowInsetTop ?: 0

fun ClassId.packageFqName(): FqName = packageFqName

/**
 * Relies on QualifiedName.toString giving the dotted name.
 */
fun PackageFragmentProvider.packageFragments(packageName: QualifiedName) = getPackageFragments(FqName(packageName.toString()))
