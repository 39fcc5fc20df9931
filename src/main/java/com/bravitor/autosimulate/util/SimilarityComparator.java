/*
 * Orders ImageRect objects by similarity, highest first, by returning ep2.similarity minus
 * ep1.similarity multiplied by 10000.
 */
package com.bravitor.autosimulate.util;

import java.util.Comparator;

class SimilarityComparator implements Comparator {

	public SimilarityComparator() {
	}

	public int compareSimilarity(ImageRect ep1, ImageRect ep2) {
	
		return 10000 * (ep2.similarity - ep1.similarity);
	}

	@Override
	public int compare(Object o1, Object o2) {
		ImageRect s1 = (ImageRect)o1;
		ImageRect s2 = (ImageRect)o2;

		return compareSimilarity(s1, s2);
	}
}
