/*
 * Wraps one annotation named a.Keep in a composite group and filters it two ways to check isEmpty.
 */
package app.descriptors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model.SourceMarker;
import app.names.QualifiedName;
import app.types.KotlinType;
import java.util.List;
import java.util.Map;
import org.junit.Test;

// A filtered group is empty when none of its entries' names passes the filter.
public class FilteredAnnotationsTest {
    /**
     * Returns the fixed name a.Keep that the filters below test.
     */
    private final AnnotationEntry entry = new AnnotationEntry() {
        public KotlinType getType() { return null; }
        public QualifiedName qualifiedName() { return new QualifiedName("a.Keep"); }
        public Map<?, ?> arguments() { return Map.of(); }
        public SourceMarker source() { return SourceMarker.NONE; }
    };
    private final AnnotationGroup group = new CompositeAnnotations(0, List.of(entry));

    @Test
    public void emptyOnlyWhenNoEntryPasses() {
        // A filter accepting a.Keep keeps the entry, so the group is not empty; a filter rejecting
        // everything leaves it empty.
        assertFalse(new FilteredAnnotations(group, name -> name.toString().equals("a.Keep")).isEmpty());
        assertTrue(new FilteredAnnotations(group, name -> false).isEmpty());
    }
}
