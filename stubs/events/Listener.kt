// Stand-in for a library listener interface that a merged lambda class implements; none of its members is called.
package events

interface Listener
