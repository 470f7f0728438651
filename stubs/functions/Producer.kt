// Stand-in for a library's value producer interface (get).
package functions

interface Producer {
    fun get(): Any?
}
