// Stand-in for Play Core's internal provider: hands out the part it makes.
package c4

interface Provider {
    fun provide(): Any
}
