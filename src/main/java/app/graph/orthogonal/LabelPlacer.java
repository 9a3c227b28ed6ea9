/*
 * Picks a position for one node of a layout graph, called the label here, near the ends of the
 * edges that join it to its neighbours. placeLabel collects path-search cells for each adjacent
 * edge, builds a search window with a suggested point, and gathers node, edge and edge-label
 * rectangles as obstacles. It then runs a rectangle sweep over all of them, scores only the
 * window's own candidate rectangles, and clamps the suggested point into the best one, snapping it
 * to the grid if one is set. commitPlacement turns a placed node into an obstacle and sets its
 * entry in the shared flag map. Those flags change how hierarchy lookups answer for later
 * placements. The flag map is created in the constructor and released by attach, so all placements
 * have to happen between those two calls.
 */
package app.graph.orthogonal;

import app.base.CellList;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.geom.Margins;
import app.geom.Point;
import app.geom.Rect;
import app.geom.Vector2D;
import app.graph.PortCandidate;
import app.graph.support.LayoutDataKeys;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.PortConstraint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// ラベルの配置位置を決める
class LabelPlacer {

    /**
     * Supplies the path search, obstacle factory, grid and the edge-label switches that are read
     * throughout placement.
     */
    private PlacementContext context;
    /**
     * Group hierarchy that answers parent, group and children lookups; its answers are masked for
     * nodes whose flag is set.
     */
    private a.X.u.GroupHierarchy relations;
    /**
     * Boolean per node, set only by commitPlacement. A true entry makes parentOf, hasLink and
     * linksOf ignore the node, and lets canPlaceDirectly test that neighbour by rectangle
     * containment.
     */
    private NodeMap flags;

    LabelPlacer(LayoutGraph graph, a.X.u.GroupHierarchy hierarchyRelations,
            PlacementContext context) {
        this.context = context;
        this.relations = hierarchyRelations;
        // The map is created on the graph passed here, so later reads and writes depend on that
        // graph keeping it alive until attach releases it.
        this.flags = graph.createNodeMap();
    }

    // フラグ用のマップをグラフに渡す
    void attach(LayoutGraph graph) {
        // Releases the flag map made in the constructor; any later call that reads or sets flags
        // would use a released map, so this must be the final call on the instance.
        graph.disposeNodeMap(flags);
    }

    // ラベルの配置
    Point placeLabel(
            PlacementRequest labelInfo,
            LayoutGraph orgGraph,
            RoutingState routeInfo,
            double edgeSpacing) {

        // 接続エッジごとに候補リストを取得
        List<SearchCell>[] candidateLists = new List[labelInfo.getEdges().size()];
        {
            int i = 0;
            // Each adjacent edge gets its own path search, so the work grows with the label's
            // degree. A label without edges gets an empty array and competes only with the
            // window's own candidate rectangles. Both buildCandidate and gatherObstacles evaluate
            // canPlaceDirectly, so flags must not change between the two calls or they could
            // disagree.
            for (EdgeCursor ic = labelInfo.getEdges().edges(); ic.ok(); i++, ic.next()) {
                Edge adjEdge = ic.edge();
                // candidateLists[i] lines up with the iteration order of getEdges().
                candidateLists[i] = this.collectCandidates(adjEdge);
            }
        }

        // 基準となる候補を作成 
        SearchWindow suggestRect = buildCandidate(
                labelInfo,
                orgGraph,
                routeInfo,
                edgeSpacing);

        // 障害物矩形リストを作成 
        final List<ScoredRect> obstacleRectangles = gatherObstacles(
                labelInfo,
                orgGraph,
                routeInfo,
                edgeSpacing, suggestRect);

        // 最良の位置に配置 
        return chooseBestCandidate(
                labelInfo.getNode(), candidateLists,
                orgGraph,
                obstacleRectangles,
                suggestRect);
    }

    /**
     * The bounds are read from graph at call time, so the node should already sit at its final
     * position. The obstacle is added with weight 0.0.
     */
    void commitPlacement(final Node labelNode, LayoutGraph graph, ObstacleSet obstacles) {
        Rect rect = graph.getBounds(labelNode);
        Obstacle obstacle = context.getObstacleFactory().create(rect, labelNode);
        if (obstacles != null) {
            obstacles.add(obstacle, 0.0);
        }
        // Set last, so later placements treat this node as placed. A null obstacles skips
        // only the recording step.
        flags.setBool(labelNode, true);
    }

    private List<SearchCell> collectCandidates(Edge e) {
        // Builds a request on the search graph for this single edge and returns the cells of every
        // path entry found.
        PathSearch search = context.getPathSearch();
        PathRequest request = new PathRequest(search, search.searchGraph);
        request.addEdge(e);
        // 候補リスト取得
        PathSearcher searcher = search.getSearcher();
        boolean greedy = searcher.isGreedy();
        // Greedy search is switched on only above 100 obstacles: 101 gives greedy, 100 does not.
        // The previous setting is put back right after the search, so the shared searcher keeps
        // its setting for other users.
        searcher.setGreedy(search.searchGraph.getObstacles().size() > 100L);
        PathSearchResult paths = searcher.findPaths(request);
        searcher.setGreedy(greedy);
        return toCandidateRects(paths);
    }

    /**
     * A null result gives an empty list, so callers can iterate without a check. Duplicate cells
     * are kept here and are removed later through rectHash.
     */
    private static List<SearchCell> toCandidateRects(PathSearchResult paths) {
        List<SearchCell> result = new ArrayList<>();
        if (paths != null) {
            for (PathEntry entry : paths.getEntries()) {
                result.add(entry.getCell());
            }
        }
        return result;
    }

    // スコアが最高の要素を採用して配置位置を決定
    private Point chooseBestCandidate(
            final Node labelNode, List<SearchCell>[] candidateLists,
            LayoutGraph graph,
            final List<ScoredRect> obstacleRectangles,
            final SearchWindow suggestRect) {
        // 分析用リスト 
        final CellList sweepRects = new CellList();
        // Obstacles go in first, so the sweep sees them alongside the path cells and the window
        // candidates added below.
        sweepRects.addAll(obstacleRectangles);
        // 重複チェック用ハッシュ
        HashSet<SearchCell> rectHash = new HashSet<>();

        // 候補について
        for (int i = 0; i < candidateLists.length; i++) {
            // 有効な候補リスト
            List<SearchCell> rectList = candidateLists[i];
            for (SearchCell candRect : rectList) {
                // 候補の矩形が探索範囲と重なるかチェック
                if (Rect.overlaps(candRect.getBounds(), suggestRect)) {
                    // 重複エントリを除去 
                    if (rectHash.add(candRect)) {
                        // Only cells that touch the window are swept. rectHash keeps one entry per
                        // cell by set equality, because several adjacent edges can return the same
                        // cell.
                        sweepRects.add(new ScoredRect(candRect));
                    }
                }
            }
        }
        // 基準矩形の候補を分析リストに追加 
        List<Rect> candidateRects = suggestRect.getCandidateRects();
        // candidateArray holds direct references to the window's candidates, so only these are
        // scored after the sweep, not the obstacles or the path cells.
        ScoredRect[] candidateArray = new ScoredRect[candidateRects
                .size()];
        int caindex = 0;
        for (Rect cand : candidateRects) {
            double cost = suggestRect.costOf(cand);
            candidateArray[caindex] = new ScoredRect(cand, cost);
            sweepRects.add(candidateArray[caindex]);
            caindex++;
        }
        // Scoring below runs after this call and reads the same ScoredRect objects that were placed in
        // sweepRects, so this call has to come before the loop.
        a.U.RectangleSweep.findIntersectingPairs(
                sweepRects,
                new OverlapCounter(null));

        // result stays null when no candidate scores above -Double.MAX_VALUE, for instance when
        // getCandidateRects() is empty; the whole window then serves as the clamp range. The
        // strict > lets the earliest candidate win a tie.
        ScoredRect result = null;
        double bestScore = (-Double.MAX_VALUE);
        for (int i = 0; i < candidateArray.length; ++i) {
            double score = scoreCandidate(candidateArray[i]);
            if (score > bestScore) {
                bestScore = score;
                result = candidateArray[i];
            }
        }
        // The label's current center is the nominal position; clampToRect keeps its coordinate on
        // any axis where it already lies inside the chosen rectangle.
        Point nominalPosi = graph.getCenter(labelNode);
        if (result == null) {
            return clampToRect(suggestRect, suggestRect.getSuggestedPoint(), nominalPosi);
        } else {
            return clampToRect(result.getRect(), suggestRect.getSuggestedPoint(), nominalPosi);
        }
    }

    // スコア関数 - スコアが大きいほど良い候補
    private static double scoreCandidate(ScoredRect candidate) {
        // Scores fall into three bands that never overlap: negative for any hard overlap, 0 to 9
        // for soft overlaps only, and at least 11 for a free candidate. So one hard overlap always
        // ranks below any soft one, and a free candidate always ranks above both.
        double score;
        if (ScoredRect.getHardOverlap(candidate) > 0) {
            // 負のスコア
            score = -ScoredRect.getHardOverlap(candidate);
        } else if (ScoredRect.getSoftCount(candidate) > 0) {
            // Example: a soft count of 3 gives 7; a count of 10 or more gives 0.
            score = Math.max(0, 10 - ScoredRect.getSoftCount(candidate));
        } else {
            // Example: cost 200 with cell count 2 gives 1000 - 200 + 80 = 880. Cost 995 with count
            // 0 gives max(11, 5) = 11, which still ranks above the soft band.
            score = Math.max(11.0,
                    1000.0 - ScoredRect.getCost(candidate) + ScoredRect.getCellCount(candidate) *
                            40);
            // With a cell count of 0 the top band is capped at 1000, so only candidates with a
            // cell count above 0 can score higher than that.
            if (ScoredRect.getCellCount(candidate) == 0) {
                score = Math.min(1000.0, score);
            }
        }
        return score;
    }

    // 候補が範囲内になるようにクランプ 
    private Point clampToRect(
            final Rect rect,
            Point point, Point nominalPosi) {
        // Each axis is chosen separately, with inclusive bounds. Example: rect (0,0,100,50),
        // nominal (150,20), point (130,70). y is 20 because the nominal 20 lies within 0..50. The
        // nominal x of 150 is outside, and point x 130 is past the right edge, so x is 100, giving
        // (100,20).
        double y;
        // 基準位置の垂直座標が矩形の範囲内にある場合
        if (rect.getY() <= nominalPosi.getY() && rect.getY()
                + rect.getHeight() >= nominalPosi.getY()) {
            y = nominalPosi.getY();
        } else if (point.getY() < rect.getY()) {
            y = rect.getY();
        } else if (point.getY() > rect.getY()
                + rect.getHeight()) {
            y = rect.getY() + rect.getHeight();
        } else {
            y = point.getY();
        }
        double x;
        // 基準位置の水平座標が矩形の範囲内にある場合
        if (rect.getX() <= nominalPosi.getX() && rect.getX()
                + rect.getWidth() >= nominalPosi.getX()) {
            x = nominalPosi.getX();
        } else if (point.getX() < rect.getX()) {
            x = rect.getX();
        } else if (point.getX() > rect.getX()
                + rect.getWidth()) {
            x = rect.getX() + rect.getWidth();
        } else {
            x = point.getX();
        }
        point = new Point(x, y);
        // When no grid line fits inside rect, snapToGrid gives null and the clamped point is
        // returned unsnapped.
        if (context.getGrid() != null) {
            // グリッドへのスナップ
            Point snap = snapToGrid(point, rect);
            return snap == null ? point : snap;
        } else {
            return point;
        }
    }

    // ラベルと繋がっているエッジの端点を平均する 
    private Point averagePosition(PlacementRequest labelInfo, LayoutGraph graph, RoutingState routeInfo, boolean collectConns) {
        // With collectConns false, the result is the mean of the label's own resolved end and the
        // far end of each adjacent edge. Example: own end (0,0) with neighbours (100,0) and
        // (50,60) gives (50,20).
        double averageX = 0;
        double averageY = 0;
        int adjs = 0;
        Node labelNode = labelInfo.getNode();
        EdgeList edges = labelInfo.getEdges();
        // 自分側の端点も平均に含める
        if (!collectConns) {
            // Only the first edge is used for the label's own end, and tResolve true skips its
            // route. The end comes from the port constraint projection of the label's center, or
            // is the center itself.
            Point srcPosi = anchorPoint(labelNode, edges.firstEdge(),
                    graph, routeInfo, true);
            averageX += srcPosi.getX();
            averageY += srcPosi.getY();
            ++adjs;
        }
        // 接続しているエッジの位置を取得
        Point endPosi = null;
        EdgeCursor ic;
        for (ic = edges.edges(); ic.ok(); ic.next()) {
            Edge adjEdge = ic.edge();
            Node adj = adjEdge.opposite(labelNode);
            // tResolve false makes each neighbour contribute its route end when a route exists.
            endPosi = anchorPoint(adj, adjEdge,
                    graph, routeInfo, false);
            averageX += endPosi.getX();
            averageY += endPosi.getY();
            ++adjs;
        }
        // With collectConns true, this is the neighbours' mean alone. It serves below as the
        // target that the label's own end is projected toward.
        endPosi = new Point(averageX / adjs, averageY / adjs);
        if (collectConns) {
            // 平均位置から自分側の端点を決める
            Point labelPosi = resolveSlot(labelNode, edges.firstEdge(),
                    graph, routeInfo, endPosi);
            Point ownEnd;
            if (labelPosi == null) {
                Rect rect = graph.getBounds(labelNode);
                // 平均位置が矩形に含まれている場合
                if (rect.contains(endPosi)) {
                    // Example: rect (0,0,100,50) with mean (40,10) gives dY 10 < 25, so top is
                    // (40,0). dX 40 < 50, so left is (0,10). The distances are 10 and 40, so the
                    // top point is taken.
                    double dY = endPosi.getY() - rect.getY();
                    double dX = endPosi.getX() - rect.getX();
                    // どの枠線が適切かを判断
                    Point topOrBottom = null;
                    Point leftOrRight = null;
                    // Inside the rectangle, the nearer of top or bottom and the nearer of left or
                    // right are found first, and then the closer of the two points is taken. Equal
                    // distances pick leftOrRight.
                    if (dY < rect.getHeight() * 0.5) {
                        topOrBottom = new Point(endPosi.getX(),
                                rect.getY());
                    } else {
                        topOrBottom = new Point(endPosi.getX(),
                                rect.getY() + rect.getHeight());
                    }
                    if (dX < rect.getWidth() * 0.5) {
                        leftOrRight = new Point(rect.getX(),
                                endPosi.getY());
                    } else {
                        leftOrRight = new Point(rect.getX() +
                                rect.getWidth(), endPosi.getY());
                    }
                    double dist1 = Point.distance(
                            endPosi, topOrBottom);
                    double dist2 = Point.distance(
                            endPosi, leftOrRight);
                    if (dist1 < dist2) {
                        ownEnd = topOrBottom;
                    } else {
                        ownEnd = leftOrRight;
                    }
                } else {
                    // 簡単に差し込み点を算出
                    ownEnd = clampToRect(
                            rect, endPosi,
                            graph.getCenter(labelNode));
                }
            } else {
                ownEnd = labelPosi;
            }
            // 平均位置の再計算
            averageX += ownEnd.getX();
            averageY += ownEnd.getY();
            ++adjs;
            endPosi = new Point(averageX / adjs, averageY / adjs);
        }
        return endPosi;
    }

    // 接続エッジのポート制約から最初に決まる方向コードを返す(無ければ0xff)
    private static int firstSideCode(PlacementRequest labelInfo, RoutingState routeInfo) {
        // 接続相手から取得
        EdgeList edges = labelInfo.getEdges();
        for (EdgeCursor ic = edges.edges(); ic.ok(); ic.next()) {
            Edge adjEdge = ic.edge();
            // isSrc is true when the label is the edge's source, so the constraint at the label's
            // own end is read. The first edge in cursor order with a specific code decides, and
            // later edges are ignored.
            int code = sideCodeOf(adjEdge, adjEdge.source() == labelInfo
                    .getNode(), routeInfo);
            if (code != PortCandidate.ANY) {
                return code;
            }
        }
        return PortCandidate.ANY;
    }

    // 候補がすべて同じ方向コードならそのコード、そうでなければ0xff
    private static int sideCodeOf(Edge adjEdge,
            boolean isSrc, RoutingState routeInfo) {
        PortConstraint rConst = routeInfo.getPortConstraint(adjEdge, isSrc);
        if (rConst != null) {
            // A fixed constraint wins over any candidate list, whatever side it reports.
            return rConst.getSide();
        } else {
            Collection<PortCandidate> candidates = routeInfo
                    .getPortCandidates(adjEdge, isSrc);
            if (candidates != null) {
                // Example: NORTH, NORTH gives NORTH; NORTH, EAST gives ANY; an empty collection
                // gives ANY. Candidates whose direction is ANY are skipped while no specific
                // direction has been seen yet.
                int code = PortCandidate.ANY;
                for (PortCandidate candidate : candidates) {
                    if (code == PortCandidate.ANY) {
                        code = candidate.getDirection();
                    }
                    if (code != candidate.getDirection()) {
                        return PortCandidate.ANY;
                    }
                }
                return code;
            }
        }
        return PortCandidate.ANY;
    }

    // インセットを差し引いた領域
    private static Rect paddedBounds(LayoutGraph graph,
            Node node) {
        // No NODE_INSETS provider, or no Margins entry for the node, returns the plain bounds.
        Rect rect = graph.getBounds(node);
        DataProvider insets = graph.getDataProvider(LayoutDataKeys.NODE_INSETS);
        Margins padding = insets == null ? null
                : (Margins) insets.get(node);
        if (padding == null) {
            return rect;
        }
        // The padding shrinks each side separately. Example: (0,0,100,50) with left=5, top=2, right=5, bottom=3
        // gives (5,2,90,45).
        return new Rect(
                rect.getX() + padding.left,
                rect.getY() + padding.top,
                rect.getWidth() - padding.left - padding.right,
                rect.getHeight() - padding.top - padding.bottom);
    }

    // 配置基準矩形の作成
    private SearchWindow buildCandidate(PlacementRequest labelInfo, LayoutGraph graph,
            RoutingState routeInfo, double edgeSpacing) {
        Node labelNode = labelInfo.getNode();
        Rect labelRect = graph.getBounds(labelNode);
        // When direct placement applies, the window is the label's padded interior and the
        // suggested point is the collectConns mean. Otherwise the window is a margin ring around
        // the label's label-inclusive bounds.
        boolean canPlace = canPlaceDirectly(labelInfo, routeInfo,
                graph);
        if (canPlace) {
            // 平均位置にそのまま配置
            Point suggest = averagePosition(labelInfo, graph, routeInfo, true);
            return new SearchWindow(this,
                    paddedBounds(graph, labelNode), suggest, labelRect);
        }
        // 平均位置
        Point suggest = averagePosition(labelInfo, graph, routeInfo, false);
        // 範囲の評価と束縛 
        Rect outerRect = a.X.NodeGeometry.getBoundsWithLabels(graph, labelNode);
        // margin is never below edgeSpacing and grows when clearance is larger. gatherObstacles
        // uses the same value, so the obstacle rings it builds fall inside this window.
        double margin = Math.max(edgeSpacing, clearance(labelInfo, graph, routeInfo));
        // The window is outerRect grown by margin + 30 on every side. Example:
        // outerRect (100,100,200,80) with margin 20 gives left 50, right 350, top 50, bottom 230.
        double left = outerRect.getX() - margin - 30;
        double right = outerRect.getX() +
                outerRect.getWidth() + margin + 30;
        double top = outerRect.getY() - margin -
                30;
        double bottom = outerRect.getY() +
                outerRect.getHeight() + margin + 30;
        // 平均位置も範囲に含める
        if (!labelInfo.isTight()) {
            // Example: with right at 350 and a suggested x of 400, right becomes 400 so the
            // suggestion stays inside the window.
            left = Math.min(left, suggest.getX());
            right = Math.max(right, suggest.getX());
            top = Math.min(top, suggest.getY());
            bottom = Math.max(bottom, suggest.getY());
        }
        // 方向コードに応じて片側を限定 
        int sideCode = firstSideCode(labelInfo, routeInfo);
        // A side code pins one edge of the window to the label's own border. NORTH sets bottom to
        // outerRect's top, so the whole window lies above the label; other codes leave that axis
        // as it was.
        if (sideCode == PortConstraint.NORTH) {
            bottom = outerRect.getY();
        } else if (sideCode == PortConstraint.SOUTH) {
            top = outerRect.getY() + outerRect.getHeight();
        }
        if (sideCode == PortConstraint.WEST) {
            right = outerRect.getX();
        } else if (sideCode == PortConstraint.EAST) {
            left = outerRect.getX() + outerRect.getWidth();
        }
        // The parent cut applies only when the parent's padded bounds overlap the label's
        // rectangle. parentOf gives null once the label itself has been placed.
        Node parentNode = parentOf(labelNode);
        if (parentNode != null) {
            // 親ノードの領域でカット
            Rect parentBounds = paddedBounds(graph, parentNode);
            if (Rect.overlaps(parentBounds, labelRect)) {
                left = Math.max(left, parentBounds.getX());
                top = Math.max(top, parentBounds.getY());
                right = Math.min(right, parentBounds.getX() + parentBounds.getWidth());
                bottom = Math.min(bottom, parentBounds.getY() + parentBounds.getHeight());
            }
        }
        Point center = graph.getCenter(labelNode);
        // Example: a 40 by 30 label has halfDiagonal 25, so with margin 20 the suggested point
        // ends 45 away from center on the line through suggest and center.
        double halfDiagonal = Point.distance(center, labelRect.getTopLeft());
        // The order normalize(), then scale(halfDiagonal + margin), is applied to the vector built from
        // suggest and center before the final point is taken from center.
        Vector2D shift = new Vector2D(suggest, center);
        shift.normalize();
        shift.scale(halfDiagonal + margin);
        suggest = Vector2D.add(center, shift);
        return new SearchWindow(this, left, top, right
                - left, bottom - top, suggest, labelRect);
    }

    // 親ノードを探索
    private Node parentOf(Node child) {
        // A node already placed through commitPlacement counts as having no parent. For that
        // reason ancestorsOf stops after adding the first placed ancestor, and hasLink and linksOf
        // return nothing for placed nodes.
        if (flags.getBool(child)) {
            return null;
        }
        return relations.getParent(child);
    }

    // サブグラフとなっているか
    private boolean hasLink(Node node) {
        // Group status comes from the hierarchy; hasLink answers false for any placed node.
        if (flags.getBool(node)) {
            // 配置済みなら無視 
            return false;
        }
        return relations.isGroupNode(node);
    }

    // 接続されているリンクの列挙
    private NodeList linksOf(Node node) {
        // Returns a fresh empty list rather than null, so canPlaceDirectly can copy it without a
        // check.
        if (flags.getBool(node)) {
            // 配置済みなら無視 
            return new NodeList();
        }
        return relations.getChildren(node);
    }

    // グリッドへのスナップ
    private Point snapToGrid(Point point, Rect rect) {
        // For each axis, the nearer grid line is taken if it lies in rect, otherwise the other
        // line if it lies in rect, otherwise the whole snap fails. Equal distances pick the floor
        // line, and a null rect places no bound.
        SnapGrid grid = context.getGrid();
        if (grid == null) {
            return null;
        }
        double grain = grid.getSpacing();
        // Example: spacing 10 with x 23 and rect spanning 20..40 gives ceil 30 (distance 7) and
        // floor 20 (distance 3), so x is 20. With a rect spanning 21..29, neither line fits and
        // null is returned.
        double ceil = Math.ceil(point.getX() / grain) * grain;
        double floor = Math.floor(point.getX() / grain) * grain;
        double snapX;
        if (Math.abs(ceil - point.getX()) < Math
                .abs(floor - point.getX())
                && (rect == null || (ceil >= rect.getX()
                        && ceil <= rect.getX()
                                + rect.getWidth()))) {
            snapX = ceil;
        } else if (rect == null || (floor >= rect.getX()
                && floor <= rect.getX() + rect.getWidth())) {
            snapX = floor;
        } else if (ceil >= rect.getX() && ceil <= rect.getX() +
                rect.getWidth()) {
            snapX = ceil;
        } else {
            return null;
        }
        // The y axis follows the same rule, and a failure on y discards the x result too.
        ceil = Math.ceil(point.getY() / grain) * grain;
        floor = Math.floor(point.getY() / grain) * grain;
        double snapY;
        if (Math.abs(ceil - point.getY()) < Math
                .abs(floor - point.getY())
                && (rect == null || (ceil >= rect.getY()
                        && ceil <= rect.getY()
                                + rect.getHeight()))) {
            snapY = ceil;
        } else if (rect == null || (floor >= rect.getY()
                && floor <= rect.getY() + rect.getHeight())) {
            snapY = floor;
        } else if (ceil >= rect.getY() && ceil <= rect.getY() +
                rect.getHeight()) {
            snapY = ceil;
        } else {
            return null;
        }
        return new Point(snapX, snapY);
    }

    // エンドポイントに定められる位置
    private static Point anchorPoint(
            Node myNode, Edge adjEdge,
            LayoutGraph graph, RoutingState routeInfo, boolean tResolve) {
        // The node's center is the fallback position, and also the point that resolveSlot projects
        // onto a side.
        Point result = graph.getCenter(myNode);
        if (!tResolve) {
            List<Point> routed = routeInfo.getRoute(adjEdge)
                    .getPoints();
            // The route's last point is used when myNode is the edge's source() end, and the first
            // point otherwise. With tResolve true the route is skipped.
            if (routed != null && !routed.isEmpty()) {
                // 経路がある場合はその端の点
                if (adjEdge.source() == myNode) {
                    result = routed.get(routed.size() - 1);
                } else {
                    result = routed.get(0);
                }
                return result;
            }
        }
        // 仮の始終点を得る
        Point resolved = resolveSlot(myNode, adjEdge, graph, routeInfo,
                result);
        // 得られなければ基準位置を使う
        return resolved == null ? result : resolved;
    }

    // 仮の始終点を得る
    private static Point resolveSlot(
            Node myNode, Edge adjEdge,
            LayoutGraph graph, RoutingState routeInfo, Point result) {
        // 仮のエンドポイントを選択
        boolean isSrc = adjEdge.source() == myNode;
        // isSrc decides which end's constraint is read and which end point may be written and
        // returned. A constraint that is neither null nor any-side skips the candidate list
        // entirely.
        PortConstraint rConst = routeInfo.getPortConstraint(adjEdge, isSrc);
        // Candidate ports are consulted only when there is no fixed constraint or it reports isAnySide().
        // The one with the smallest getCost() wins, and the first one seen wins a tie. When its
        // constraint reports isStrong(), its position is written onto the edge end in graph, so this
        // lookup changes the graph.
        if (rConst == null || rConst.isAnySide()) {
            Collection<PortCandidate> candidates = routeInfo
                    .getPortCandidates(adjEdge, isSrc);
            if (candidates == null || candidates
                    .size() == 0) {
                // 仮エンドポイントなし
                return null;
            }
            // Example: costs 3, 1, 1 pick the second candidate, because only a strictly smaller
            // cost replaces the current one.
            PortCandidate cheapest = null;
            for (PortCandidate candidate : candidates) {
                if (cheapest == null || cheapest
                        .getCost() > candidate.getCost()) {
                    cheapest = candidate;
                }
            }
            rConst = cheapest.toPortConstraint();
            if (rConst.isAnySide()) {
                // 仮エンドポイントなし
                return null;
            }
            if (rConst.isStrong()) {
                // 選んだ候補の位置を端点に設定
                if (isSrc) {
                    graph.setSourcePointRel(
                            adjEdge,
                            new Point(cheapest.getXOffset(),
                                    cheapest.getYOffset()));
                } else {
                    graph.setTargetPointRel(adjEdge,
                            new Point(cheapest.getXOffset(),
                                    cheapest.getYOffset()));
                }
            }
        }
        // rConst.isStrong() returns the edge's stored end point, which the branch above may just have
        // set. Other constraints project result onto one side of myNode's rectangle, for example
        // isNorth() keeps result's getX() and uses the rectangle's getY(). The final else branch
        // uses the right side getX() + getWidth().
        if (rConst.isStrong()) {
            if (isSrc) {
                return graph.getSourcePointAbs(adjEdge);
            }
            return graph.getTargetPointAbs(adjEdge);
        }
        // Example: rect (10,10,50,20) with result (30,25). isSouth gives (30,30), and the final
        // else moves x to 60 for any constraint that is not north, south or west.
        Rect rect = graph.getBounds(myNode);
        if (rConst.isNorth()) {
            result = new Point(result.getX(), rect
                    .getY());
        } else if (rConst.isSouth()) {
            result = new Point(result.getX(), rect
                    .getY() + rect.getHeight());
        } else if (rConst.isWest()) {
            result = new Point(rect.getX(),
                    result.getY());
        } else {
            result = new Point(rect.getX() +
                    rect.getWidth(), result.getY());
        }
        return result;
    }

    // ラベルと接続先との間隔
    private double clearance(PlacementRequest labelInfo, LayoutGraph graph,
            RoutingState routeInfo) {
        // The result is capped above by the starting value; adjacent ends only ever lower it,
        // never raise it.
        Node labelNode = labelInfo.getNode();
        // Linked labels get a fixed 5 or 30. Otherwise the starting value (50, or 5 for isTight()) is
        // only ever lowered by the distance to each adjacent end point or rectangle.
        if (hasLink(labelNode)) {
            if (labelInfo.isTight()) {
                return 5;
            }
            return 30;
        }
        double result = 50;
        Point pnt;
        Rect rect = graph.getBounds(labelNode);
        if (labelInfo.isTight()) {
            result = 5;
        }
        for (EdgeCursor ic = labelInfo.getEdges()
                .edges(); ic.ok(); ic.next()) {
            Edge adjEdge = ic.edge();
            List<Point> route = routeInfo.getRoute(adjEdge)
                    .getPoints();
            if (route != null && !route.isEmpty()) {
                // 経路の端点との距離
                if (adjEdge.source() == labelNode) {
                    pnt = route.get(0);
                } else {
                    pnt = route.get(route.size() - 1);
                }
                // Example: label rect (0,0,40,20) with route end (60,10) gives distance 20, so the
                // result becomes min(50, 20) = 20.
                result = Math.min(result, pointDistance(rect, pnt));
            } else {
                // 経路が無ければ接続先の矩形との距離
                Rect conrect = graph.getBounds(adjEdge.opposite(
                        labelNode));
                // Without a route, the gap to the neighbour's whole rectangle is used instead.
                result = Math.min(result, rectDistance(rect, conrect));
            }
        }
        return result;
    }

    // 矩形と矩形の距離
    private static double rectDistance(
            Rect rect, Rect conrect) {
        // The gap is measured per axis, and the larger one counts; overlapping or touching spans
        // give 0. Example: (0,0,10,10) and (30,5,10,10) gives an x gap of 20 and a y gap of 0, so
        // the result is 20.
        double x1 = rect.getX();
        double y1 = rect.getY();
        double x2 = rect.getX() + rect.getWidth();
        double y2 = rect.getY() + rect.getHeight();
        double x3 = conrect.getX();
        double y3 = conrect.getY();
        double x4 = conrect.getX() + conrect.getWidth();
        double y4 = conrect.getY() + conrect.getHeight();
        double xdiff = 0;
        if (x2 < x3) {
            xdiff += Math.abs(x3 - x2);
        } else if (x1 > x4) {
            xdiff += Math.abs(x4 - x1);
        }
        double ydiff = 0;
        if (y2 < y3) {
            ydiff += Math.abs(y3 - y2);
        } else if (y1 > y4) {
            ydiff += Math.abs(y4 - y1);
        }
        return Math.max(xdiff, ydiff);
    }

    // 矩形と点の距離を計算 
    private static double pointDistance(
            Rect rect, Point pnt) {
        // Example: rect (0,0,40,20) with point (60,30) gives xdiff 20 and ydiff 10, so the result
        // is 20; a point inside the rectangle gives 0.
        double xdiff = 0;
        if (rect.getX() > pnt.getX()) {
            xdiff = rect.getX() - pnt.getX();
        } else if (rect.getX() + rect
                .getWidth() < pnt.getX()) {
            xdiff = pnt.getX()
                    - rect.getX()
                    - rect.getWidth();
        }
        double ydiff = 0;
        if (rect.getY() > pnt.getY()) {
            ydiff = rect.getY() - pnt.getY();
        } else if (rect.getY() + rect.getHeight() < pnt.getY()) {
            ydiff = pnt.getY() - rect.getY() - rect.getHeight();
        }
        return Math.max(xdiff, ydiff);
    }

    // 矩形の交差判定
    private static boolean overlaps(Rect r1, Rect r2) {
        // The comparisons are strict, so rectangles that only share a border count as overlapping.
        if (r1.getY() > r2.getY() + r2.getHeight() ||
                r1.getY() + r1.getHeight() < r2.getY()) {
            return false;
        }
        if (r1.getX() > r2.getX() + r2.getWidth() ||
                r1.getX() + r1.getWidth() < r2.getX()) {
            return false;
        }

        return true;
    }

    // 矩形を四方に拡大 
    private static Rect inflateBounds(Rect rect,
            double inset) {
        // Example: (10,10,20,20) with inset 1 gives (9,9,22,22); a negative inset would shrink the
        // rectangle.
        Point pos = rect.getTopLeft();
        return new Rect(
                pos.getX() - inset,
                pos.getY() - inset,
                rect.getWidth() + inset * 2,
                rect.getHeight() + inset * 2);
    }

    // 障害物として処理される矩形を集める
    private List<ScoredRect> gatherObstacles(
            PlacementRequest labelInfo, LayoutGraph graph,
            RoutingState routeInfo, double edgeSpacing,
            Rect windowRect) {
        Node labelNode = labelInfo.getNode();
        // Rectangles passed with true and with false are the two kinds that the sweep and scoring
        // treat apart. Node obstacles are limited to the window, while edge segments and edge
        // labels are added wherever they lie.
        List<ScoredRect> obstacles = new ArrayList<>();

        boolean canPlace = canPlaceDirectly(labelInfo, routeInfo,
                graph);
        if (!canPlace) {
            // The label's own rings are added only when direct placement does not apply: its
            // bounds grown by 1, its label-inclusive bounds, and those bounds grown by margin.
            Rect outerRect = a.X.NodeGeometry.getBoundsWithLabels(graph, labelNode);
            double margin = Math.max(edgeSpacing, clearance(labelInfo, graph, routeInfo));
            Rect inflated = new Rect(
                    outerRect.getX() - margin,
                    outerRect.getY() - margin,
                    outerRect.getWidth() + margin * 2,
                    outerRect.getHeight() + margin * 2);
            obstacles.add(new ScoredRect(inflateBounds(graph
                    .getBounds(labelNode), 1), true));
            obstacles.add(new ScoredRect(outerRect, false));
            obstacles.add(new ScoredRect(inflated, false));
        }
        Set<Node> ancestors = ancestorsOf(labelNode);
        // 他ノードの占める矩形も含める
        for (NodeCursor curs = graph.nodes(); curs
                .ok(); curs.next()) {
            Node n = curs.node();
            // The label and every enclosing ancestor found through parentOf are skipped, so they
            // never block the label's own placement.
            if (n == labelNode || ancestors.contains(n)) {
                continue;
            }
            Rect outerRect = a.X.NodeGeometry.getBoundsWithLabels(graph, n);
            if (overlaps(outerRect, windowRect)) {
                // ノード本体
                obstacles.add(new ScoredRect(inflateBounds(graph
                        .getBounds(n), 1), true));
                obstacles.add(new ScoredRect(outerRect, false));
                // アウトライン
                outerRect = inflateBounds(outerRect, 10);
                obstacles.add(new ScoredRect(outerRect, false));
            }
        }
        // エッジの占める矩形を加える
        for (EdgeCursor curs = graph.edges(); curs
                .ok(); curs.next()) {
            Edge placedEdge = curs.edge();
            if (routeInfo.isUnrouted(placedEdge)) {
                continue;
            }
            for (a.U.SegmentCursor bcursor = graph.getPath(placedEdge)
                    .segments(); bcursor.ok(); bcursor.next()) {
                a.U.LineSegment seg = bcursor.segment();
                // Segments that are not axis-parallel add no rectangle.
                if (!PlacementContext.isAxisParallel(seg)) {
                    continue;
                }
                Point src = seg.getStart();
                Point tgt = seg.getEnd();
                double x1 = Math.min(src.getX(), tgt.getX());
                double x2 = Math.max(src.getX(), tgt.getX());
                double y1 = Math.min(src.getY(), tgt.getY());
                double y2 = Math.max(src.getY(), tgt.getY());
                // Example: segment (10,5)-(10,45) gives (9,4,2,42), a strip one unit wider on each
                // side.
                Rect rect = new Rect(x1 - 1, y1 - 1, x2 - x1 + 2,
                        y2 - y1 + 2);
                obstacles.add(new ScoredRect(rect, false));
            }
            // Edge label boxes become obstacles only when context.isConsiderEdgeLabels() or
            // context.isIntegratedEdgeLabels() holds.
            if (!context.isConsiderEdgeLabels() && !context.isIntegratedEdgeLabels()) {
                continue;
            }
            EdgeLabelLayout[] labels = graph.getEdgeLabels(placedEdge);
            if (labels == null) {
                continue;
            }
            EdgeLayout edgeLayout = graph.getEdgeGraphics(placedEdge);
            NodeLayout sourceLayout = graph.getNodeGraphics(placedEdge
                    .source());
            NodeLayout targetLayout = graph.getNodeGraphics(placedEdge
                    .target());
            for (int i = 0; i < labels.length; ++i) {
                // Each label's bounds are taken at scale 1.0, and an edge with no label array is
                // skipped.
                Rect rect = EdgeLabelGeometry.labelBounds(labels[i], edgeLayout,
                        sourceLayout, targetLayout, 1.0);
                obstacles.add(new ScoredRect(rect, true));
            }
        }
        return obstacles;
    }

    // 平均位置へ直接配置できるか
    private boolean canPlaceDirectly(PlacementRequest labelInfo, RoutingState routeInfo,
            LayoutGraph graph) {
        // Direct placement needs a grouped graph and a label that the hierarchy reports as a group
        // node that has not been placed.
        if (!a.X.u.GroupHierarchy
                .isGrouped(graph)) {
            return false;
        }
        Node labelNode = labelInfo.getNode();
        if (!hasLink(labelNode)) {
            return false;
        }
        // The children are copied into a set once, so the per-edge membership tests below are hash
        // lookups.
        Set<Node> linkRange = new HashSet<>(
                linksOf(labelNode));
        for (EdgeCursor ic = labelInfo.getEdges()
                .edges(); ic.ok(); ic.next()) {
            Edge adjEdge = ic.edge();
            Node adj = adjEdge.opposite(labelNode);
            // A placed neighbour passes when encloses holds between the rectangles. An
            // unplaced one has to be among this label's links. Every adjacent route must also
            // report isRouted(). With no adjacent edges the result is true once the link checks pass.
            boolean filtered = flags.getBool(adj);
            if (filtered) {
                // 配置済みなら矩形同士の関係で判定
                filtered = !graph.getBounds(labelNode).encloses(
                        graph.getBounds(adj));
            } else {
                filtered = !linkRange.contains(adj);
            }
            if (filtered ||
                    !routeInfo.getRoute(adjEdge).isRouted()) {
                return false;
            }
        }
        return true;
    }

    // 祖先のノードを得る
    private Set<Node> ancestorsOf(Node child) {
        // The chain follows parentOf upward and ends at the root or at the first placed ancestor,
        // whose parent reads as null.
        Set<Node> ancestors = new HashSet<Node>();
        Node parent = parentOf(child);
        while (parent != null) {
            ancestors.add(parent);
            parent = parentOf(parent);
        }
        return ancestors;
    }
}
