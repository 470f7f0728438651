package app.metadata

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer as v_2
import kotlin.jvm.functions.Function2 as p_2
import kotlin.reflect.KDeclarationContainer as f_2

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * Two-argument callable reference whose invoke forwards to p0.loadFunction(p1).
 */
object LoadFunctionReference : FunctionReference(2), p_2<v_2, ProtoBuf.Function, Any?> {
    override val name get() = "loadFunction"

    /**
     * JVM descriptor taking a ProtoBuf.Function. It must match the name and parameter types above.
     */
    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    /**
     * Reports v_2's class as the reference owner.
     */
    override fun getOwner(): f_2 = Reflection.getOrCreateKotlinClass(v_2::class.java)

    override operator fun invoke(p0: v_2, p1: ProtoBuf.Function): Any? {
        return p0.loadFunction(p1)
    }
}
