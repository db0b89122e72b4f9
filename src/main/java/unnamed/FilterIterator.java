/*
 * Lazy, read-only iterator with two modes fixed by the constructor. Type 0 is built from an
 * ItemFilter and yields only the elements its predicate rejects. Type 1 is built from an
 * IterableSequence and yields elements while its predicate accepts them, ending at the first
 * rejected one. The field state is -1 when the next element is unknown, 0 when exhausted and 1
 * when an element is buffered in pending. hasNext looks ahead at most once per element, next
 * consumes the buffered element, and remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilterIterator implements Iterator, SequenceBase {
    /**
     * 0 selects the ItemFilter mode and any other value selects the IterableSequence mode, as both
     * switches below treat it.
     */
    public final byte type;
    public Object pending;
    public final Iterator iterator;
    public final ItemSequence source;
    public int state;

    public FilterIterator(ItemFilter filter) {
        this.type = 0;
        this.source = filter;
        // The filter's source must be an IterableSequence, otherwise this cast throws
        // ClassCastException.
        IterableSequence iterableSequence = (IterableSequence) filter.source;
        this.iterator = new SourceIterator(iterableSequence);
        this.state = -1;
    }

    public FilterIterator(IterableSequence sequence) {
        this.type = 1;
        this.source = sequence;
        this.iterator = sequence.source.iterator();
        this.state = -1;
    }

    // Stops at the first element the predicate does not accept.
    public void findNextAccepted() {
        Iterator it = this.iterator;
        if (it.hasNext()) {
            Object next = it.next();
            // Example: with predicate x < 3 over [1, 2, 5, 1], the iterator yields 1 and 2, then
            // sets state to 0 at 5, and the trailing 1 is never read.
            if (((Boolean) ((IterableSequence) this.source).predicate.invoke(next)).booleanValue()) {
                this.state = 1;
                this.pending = next;
                return;
            }
        }
        this.state = 0;
    }

    // Skips every element the predicate accepts.
    public void findNextRejected() {
        Object next;
        ItemFilter itemFilter = (ItemFilter) this.source;
        Iterator it = this.iterator;
        do {
            if (!it.hasNext()) {
                this.state = 0;
                return;
            }
            next = it.next();
        } while (((Boolean) ((ItemPredicate) itemFilter.predicate).invoke(next)).booleanValue());
        this.state = 1;
        this.pending = next;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.type) {
            case 0:
                if (this.state == -1) {
                    findNextRejected();
                }
                return this.state == 1;
            default:
                if (this.state == -1) {
                    findNextAccepted();
                }
                return this.state == 1;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        Object result;
        switch (this.type) {
            case 0:
                if (this.state == -1) {
                    findNextRejected();
                }
                // State 0 is terminal, because the search runs only at -1. Once exhausted, every
                // later call keeps throwing.
                if (this.state == 0) {
                    throw new NoSuchElementException();
                }
                result = this.pending;
                // Clearing pending drops the reference to the returned element. Resetting state to
                // -1 makes the next call search again.
                this.pending = null;
                this.state = -1;
                return result;
            default:
                if (this.state == -1) {
                    findNextAccepted();
                }
                if (this.state == 0) {
                    throw new NoSuchElementException();
                }
                result = this.pending;
                this.pending = null;
                this.state = -1;
                return result;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.type) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
