/*
 * Checks that TopologicalGraph.topologicalSort returns every node once and places each edge's
 * source before its target, and that a graph with a cycle is refused with IllegalStateException.
 */
package com.homework.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** The order in which the startup runner may start dependent tasks. */
public class TopologicalGraphTest {

    @Test
    public void everyTaskComesAfterWhatItDependsOn() {
        TopologicalGraph graph = new TopologicalGraph(4);
        graph.addEdge(2, 0); // 0 waits for 2
        graph.addEdge(3, 2); // 2 waits for 3
        // Node 1 also waits for 3. Nothing orders 0 and 1 relative to each other, so only
        // positions relative to their dependencies are checked.
        graph.addEdge(3, 1);
        List<Integer> order = graph.topologicalSort();
        assertEquals(4, order.size());
        assertTrue(order.indexOf(3) < order.indexOf(2));
        assertTrue(order.indexOf(2) < order.indexOf(0));
        assertTrue(order.indexOf(3) < order.indexOf(1));
    }

    @Test
    public void aCycleIsRefused() {
        TopologicalGraph graph = new TopologicalGraph(3);
        graph.addEdge(0, 1);
        graph.addEdge(1, 0);
        // Nodes 0 and 1 each wait for the other, so neither can come first and the sort throws.
        assertThrows(IllegalStateException.class, graph::topologicalSort);
    }
}
