package app.graph;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator that chains multiple iterators together.
 * Iterates through the first iterator until exhausted, then moves to the next, and so on.
 */
final class ChainedIterator implements Iterator
{
	private final Iterator[] iterators;
	private int index;

	/**
	 * When ascending is false, the second iterator is walked before the first.
	 */
	ChainedIterator(Iterator first, Iterator second, boolean ascending)
	{
		this.iterators = ascending ? new Iterator[] { first, second } : new Iterator[] { second, first };
		this.index = 0;
	}

	public boolean hasNext()
	{
		// index moves past exhausted iterators and never goes back, so a drained iterator is not
		// asked again.
		for (; index < iterators.length; index++)
		{
			if (iterators[index].hasNext()) return true;
		}
		return false;
	}

	public Object next()
	{
		// hasNext also moves index to the iterator that has the next element.
		if (hasNext()) return iterators[index].next();
		throw new NoSuchElementException();
	}

	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
