/*
 * Produces lazy iterators over subsets, ordered selections and pairings of list elements, with
 * overloads that first turn a size m into the index list 0..m-1 through indexRange. Plain subsets
 * and full permutations come straight from the combinatorics3 Generator. Ordered selections of n
 * elements are built by taking each n-subset and running a permutation iterator over it.
 * pairCombinations nests the same way, pairing each n-subset of the first list with every
 * n-element ordered selection of the second. Both nested iterators keep a current outer item plus
 * an inner iterator that is set to null once drained, which makes the next call advance the outer
 * one.
 */
package app.calibration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math3.util.Pair;

/**
 * 类似网络排列组合器，能够产生所有组合情况
 * 主要是用模板类解决生成的问题
 */
public class Combinations<T> {
    /**
     * <pre>
     * 生成 m 个元素中取 n 个元素的组合
     * 返回索引值组合
     * </pre>
     * @param m 集合大小
     * @param n 组合大小
     */
    public static Iterator<List<Integer>> combinations(int m, int n) {

        // For m = 3, n = 2 the index list [0, 1, 2] yields the three subsets {0,1}, {0,2} and
        // {1,2}.
        return combinations(indexRange(m), n);
    }

    /**
     * <pre>
     * 生成 m 个元素中取 n 个元素的组合
     * </pre>
     * @param list
     * @param n 组合大小
     */
    public static <T> Iterator<List<T>> combinations(List<T> list, int n) {
        //组合生成器
        return org.paukov.combinatorics3.Generator.combination(list).simple(n).iterator();
    }

    /**
     * <pre>
     * 生成 m 个元素与 n 个元素匹配的组合
     * 返回索引值组合
     * </pre>
     * @param m 集合大小
     * @param n 集合大小
     * @param k 每一组的元素个数
     */
    public static Iterator<Pair<List<Integer>, List<Integer>>> pairCombinations(int m, int n, int k) {
        // Pair count is C(m,k) times m2!/(m2-k)! for the second size; for (5, 10, 2) that is 10
        // subsets times 90 ordered pairs, 900 in all, which main prints.
        return pairCombinations(indexRange(m), indexRange(n), k);
    }

    public static <T> Iterator<Pair<List<T>, List<T>>> pairCombinations(List<T> list1, List<T> list2, final int n) {
        //第一个组合生成器
        final Iterator<List<T>> it1 = combinations(list1, n);

        // it2 == null means the next call must fetch a new subset into first; otherwise first is
        // still being paired with what it2 has left.
        Iterator<Pair<List<T>, List<T>>> itInitiator = new Iterator<Pair<List<T>, List<T>>>() {

            Iterator<List<T>> it2;
            List<T> first;
            // Checked once at construction, so a second list that yields no n-element selection
            // makes hasNext false from the start and next never pulls a subset with nothing to
            // pair it with.
            final boolean secondHasAny = Combinations.permutations(list2, n).hasNext();

            @Override
            public Pair<List<T>, List<T>> next() {

                //初始化，生成list1的下一个组合
                if (it2 == null) {
                    first = it1.next();
                    //第二个组合生成器
                    it2 = Combinations.permutations(list2, n);
                }

                // Every pair built from the same subset holds the same first list object, so
                // changing one pair's first list changes the others too.
                List<T> second = it2.next();

                // The inner iterator is dropped right after its last element, so hasNext can treat
                // it2 != null as "partway through a subset".
                if (!it2.hasNext()) {
                    //抛弃此次get
                    it2 = null;
                }

                return new Pair<List<T>, List<T>>(first, second);
            }

            @Override
            public boolean hasNext() {
                // Pairs remain while the outer iterator has more elements and the second list yields
                // a permutation, or an inner iterator is still mid-way.
                return (it1.hasNext() && secondHasAny) || it2 != null;
            }
        };

        return itInitiator;
    }

    /**
     * <pre>
     * 生成 0~n-1 的索引范围
     * </pre>
     */
    public static List<Integer> indexRange(int n) {
        // For n <= 0 the loop does not run and the result is an empty list.
        List<Integer> indexl = new ArrayList<Integer>();
        for (int i = 0; i < n; i++)
            indexl.add(i);
        return indexl;
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
        System.out.println("组合");
        Iterator<List<Integer>> itt = Combinations.combinations(3, 2);
        while (itt.hasNext()) {
            System.out.println(itt.next());
        }

        System.out.println("排列");
        // Three 2-subsets times two orderings each gives six printed lists.
        Iterator<List<Integer>> itt22 = Combinations.permutations(3, 2);
        while (itt22.hasNext()) {
            System.out.println(itt22.next());
        }

        System.out.println("匹配");
        Iterator<Pair<List<Integer>, List<Integer>>> it = Combinations.pairCombinations(5, 10, 2);

        int count = 0;
        while (it.hasNext()) {
            Pair<List<Integer>, List<Integer>> snt = it.next();
            System.out.println(snt.getFirst() + " " + snt.getSecond());
            count++;
        }

        System.out.println("count:" + count);

        Iterator<Pair<List<Integer>, List<Integer>>> it2 = Combinations.pairCombinations(10, 5, 2);
        count = 0;
        while (it2.hasNext()) {
            Pair<List<Integer>, List<Integer>> snt = it2.next();
            System.out.println(snt.getFirst() + " " + snt.getSecond());
            count++;
        }
        System.out.println("count:" + count);
    }

    /**
     * <pre>
     * 生成 n 个元素的全排列
     * </pre>
     */
    public static Iterator<List<Integer>> permutations(int n) {
        return permutations(indexRange(n));
    }

    /**
     * Here n is the size of the index range and m the number of elements chosen, the reverse of
     * the names used by combinations(int, int).
     */
    public static Iterator<List<Integer>> permutations(int n, int m) {
        return permutations(indexRange(n), m);
    }

    /**
     * <pre>
     * 生成 list 中所有元素的全排列
     * </pre>
     */
    public static <T> Iterator<List<T>> permutations(List<T> list) {
        return org.paukov.combinatorics3.Generator.permutation(list).simple().iterator();
    }

    /**
     * <pre>
     * 先取得 n 个元素的组合，然后进行排列
     * </pre>
     */
    public static <T> Iterator<List<T>> permutations(List<T> list, final int n) {

        // Outer source of n-subsets; each one is permuted in full before the next subset is taken.
        final Iterator<List<T>> it1 = combinations(list, n);

        Iterator<List<T>> it2 = new Iterator<List<T>>() {

            Iterator<List<T>> it22;
            List<T> first;

            @Override
            public List<T> next() {
                if (it22 == null) {
                    first = it1.next();
                    it22 = org.paukov.combinatorics3.Generator.permutation(first).simple().iterator();
                }

                List<T> one = it22.next();

                // Clearing it22 after the last ordering of a subset makes the following call start
                // the next subset.
                if (!it22.hasNext()) {
                    //抛弃此次get
                    it22 = null;
                }

                return one;
            }

            @Override
            public boolean hasNext() {
                // Unlike pairCombinations, this has no early check for an empty source, so it
                // relies on it1 alone.
                return it1.hasNext() || it22 != null;
            }
        };
        return it2;
    }
}
