/*
 * Keeps a directed graph over vertices 0..n-1 as adjacency lists and orders it with Kahn's
 * algorithm. In-degrees are counted, vertices with zero in-degree seed a FIFO queue, and each
 * vertex taken from the queue releases its successors. All edges must be added before sorting.
 */
package com.homework.graph;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

/**
 * 描述: 拓扑图
 * <p>
 *
 */
public final class TopologicalGraph {

    private final int nodeCount;

    private ArrayList<Integer>[] adjacency;

    public TopologicalGraph(int v) {
        nodeCount = v;
        adjacency = new ArrayList[v];
        for (int i = 0; i < v; i++) {
            adjacency[i] = new ArrayList<>();
        }
    }

    /**
     * 添加边
     *
     * @param v 边的起点
     * @param w 边的终点
     */
    public final void addEdge(int v, int w) {
        // An edge whose start is at or past the vertex count is dropped without error. The end
        // vertex is not checked here.
        if (v < adjacency.length) {
            adjacency[v].add(w);
        }
    }

    /**
     * 拓扑排序
     */
    public final Vector<Integer> topologicalSort() {
        final int[] inDegree = new int[nodeCount];
        for (int i = 0; i < nodeCount; i++) {
            for (int node : adjacency[i]) {
                inDegree[node]++;
            }
        }
        final Queue<Integer> queue = new LinkedList<>();
        for (int i = 0; i < nodeCount; i++) {
            if (inDegree[i] == 0) {
                queue.add(i);
            }
        }

        int cnt = 0;
        Vector<Integer> topOrder = new Vector<>();
        while (!queue.isEmpty()) {
            Integer u = queue.poll();
            topOrder.add(u);
            for (int node : adjacency[u]) {
                // A successor is queued only after its last incoming edge is removed, so it
                // follows all its predecessors.
                if ((--inDegree[node]) == 0) {
                    queue.add(node);
                }
            }
            cnt++;
        }
        // Vertices on a cycle never reach zero in-degree. With edges 0→1 and 1→0, nothing is
        // queued, cnt stays 0 instead of 2, and the sort throws.
        boolean isCycle = cnt != nodeCount;
        if (isCycle) {
            throw new IllegalStateException("Exists a cycle in the graph");
        }

        return topOrder;

    }

}
