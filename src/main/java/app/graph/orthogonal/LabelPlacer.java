package app.graph.orthogonal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// ラベルの配置位置を決める
class LabelPlacer {

    private v context;
    private a.X.u.I relations;
    private a.a.c flags;

    LabelPlacer(a.X.n_ graph, a.X.u.I hierarchyRelations,
            v context) {
        this.context = context;
        this.relations = hierarchyRelations;
        this.flags = graph.a_22();
    }

    // フラグ用のマップをグラフに渡す
    void attach(a.X.n_ graph) {
        graph.a(flags);
    }

    // ラベルの配置
    a.U.q placeLabel(
            aa labelInfo,
            a.X.n_ orgGraph,
            n routeInfo,
            double edgeSpacing) {

        // 接続エッジごとに候補リストを取得
        List<Ae>[] suggest = new List[labelInfo.a_6().size()];
        {
            int i = 0;
            for (a.a.w ic = labelInfo.a_6().a_12(); ic.a_8(); i++, ic.i()) {
                a.a.e adjEdge = ic.a_7();
                // suggest[i] lines up with the iteration order of a_6().
                suggest[i] = this.collectCandidates(adjEdge);
            }
        }

        // 基準となる候補を作成 
        AW suggestRect = buildCandidate(
                labelInfo,
                orgGraph,
                routeInfo,
                edgeSpacing);

        // 障害物矩形リストを作成 
        final List<AH> obstacleRectangles = gatherObstacles(
                labelInfo,
                orgGraph,
                routeInfo,
                edgeSpacing, suggestRect);

        // 最良の位置に配置 
        return chooseBestCandidate(
                labelInfo.a_5(), suggest,
                orgGraph,
                obstacleRectangles,
                suggestRect);
    }

    void commitPlacement(final a.a.E labelEdge, a.X.n_ graph, AC edgeLabelLayouts) {
        a.U.s rect = graph.a_33(labelEdge);
        Ai edgeLabelLayout = context.a_27().a(rect, labelEdge);
        if (edgeLabelLayouts != null) {
            edgeLabelLayouts.a(edgeLabelLayout, 0.0);
        }
        // Set last, so later placements treat this edge as placed. A null edgeLabelLayouts skips
        // only the recording step.
        flags.a(labelEdge, true);
    }

    private List<Ae> collectCandidates(a.a.e e) {
        nZ result = context.a_30();
        nU rectFinder = new nU(result, result.U);
        rectFinder.a(e);
        // 候補リスト取得
        nz iPlacer = result.a();
        boolean doubleTime = iPlacer.a();
        // The count threshold is applied only for this one call, and the earlier value is restored
        // right after it.
        iPlacer.n(result.U.a_5().A_10() > 100L);
        A0 recList = iPlacer.a(rectFinder);
        iPlacer.n(doubleTime);
        return toCandidateRects(recList);
    }

    private static List<Ae> toCandidateRects(A0 recList) {
        List<Ae> result = new ArrayList<>();
        // A null list gives an empty result.
        if (recList != null) {
            for (Ab ar : (ArrayList<Ab>) recList.a()) {
                result.add(ar.a());
            }
        }
        return result;
    }

    // スコアが最高の要素を採用して配置位置を決定
    private a.U.q chooseBestCandidate(
            final a.a.E labelEdge, List<Ae>[] suggest,
            a.X.n_ graph,
            final List<AH> obstacleRectangles,
            final AW suggestRect) {
        // 分析用リスト 
        final a.a.l checkDupl = new a.a.l();
        checkDupl.addAll(obstacleRectangles);
        // 重複チェック用ハッシュ
        HashSet<Ae> rectHash = new HashSet<>();

        // 候補について
        for (int i = 0; i < suggest.length; i++) {
            // 有効な候補リスト
            List<Ae> rectList = suggest[i];
            for (Ae candRect : rectList) {
                // 候補の矩形が探索範囲と重なるかチェック
                if (a.U.s.a_7(candRect.a_9(), suggestRect)) {
                    // 重複エントリを除去 
                    if (rectHash.add(candRect)) {
                        checkDupl.add(new AH(candRect));
                    }
                }
            }
        }
        // 基準矩形の候補を分析リストに追加 
        List<a.U.s> candidateRects = suggestRect.a_8();
        AH[] candidateArray = new AH[candidateRects
                .size()];
        int caindex = 0;
        for (a.U.s cand : candidateRects) {
            double val = suggestRect.n(cand);
            candidateArray[caindex] = new AH(cand, val);
            checkDupl.add(candidateArray[caindex]);
            caindex++;
        }
        // Scoring below runs after this call and reads the same AH objects that were placed in
        // checkDupl, so this call has to come before the loop.
        a.U.B.a(
                checkDupl,
                new Ac(null));

        AH result = null;
        // Starting at -Double.MAX_VALUE means any finite score is taken. The strict comparison
        // keeps the earliest of equal scores. If candidateArray is empty, result stays null and
        // suggestRect itself is clamped.
        double candidateFoci = (-Double.MAX_VALUE);
        for (int i = 0; i < candidateArray.length; ++i) {
            double score;
            AH candInfo = candidateArray[i];
            score = scoreCandidate(candInfo);
            if (score > candidateFoci) {
                candidateFoci = score;
                result = candidateArray[i];
            }
        }
        a.U.q nominalPosi = graph.A_13(labelEdge);
        if (result == null) {
            return clampToRect(suggestRect, suggestRect.A_5(), nominalPosi);
        } else {
            return clampToRect(result.a(), suggestRect.A_5(), nominalPosi);
        }
    }

    // スコア関数 - スコアが大きいほど良い候補
    private static double scoreCandidate(AH result) {
        double provisoryRectFoci;
        if (AH.a(result) > 0) {
            // 負のスコア
            provisoryRectFoci = -AH.a(result);
        } else if (AH.W(result) > 0) {
            provisoryRectFoci = Math.max(0, 10 - AH.W(result));
        } else {
            provisoryRectFoci = Math.max(11.0,
                    1000.0 - AH.a_5(result) + AH.n(result) *
                            40);
            // With n at 0 the top band is capped at 1000, so only candidates with n above 0 can
            // score higher than that.
            if (AH.n(result) == 0) {
                provisoryRectFoci = Math.min(1000.0, provisoryRectFoci);
            }
        }
        return provisoryRectFoci;
    }

    // 候補が範囲内になるようにクランプ 
    private a.U.q clampToRect(
            final a.U.s rect,
            a.U.q foci, a.U.q nominalPosi) {
        double xfoci;
        // 基準位置の垂直座標が矩形の範囲内にある場合
        if (rect.W() <= nominalPosi.a() && rect.W()
                + rect.A() >= nominalPosi.a()) {
            xfoci = nominalPosi.a();
        } else if (foci.a() < rect.W()) {
            xfoci = rect.W();
        } else if (foci.a() > rect.W()
                + rect.A()) {
            xfoci = rect.W() + rect.A();
        } else {
            xfoci = foci.a();
        }
        double yfoci;
        // 基準位置の水平座標が矩形の範囲内にある場合
        if (rect.n() <= nominalPosi.A() && rect.n()
                + rect.a_4() >= nominalPosi.A()) {
            yfoci = nominalPosi.A();
        } else if (foci.A() < rect.n()) {
            yfoci = rect.n();
        } else if (foci.A() > rect.n()
                + rect.a_4()) {
            yfoci = rect.n() + rect.a_4();
        } else {
            yfoci = foci.A();
        }
        // Constructor order is (A(), a()), so yfoci goes first.
        foci = new a.U.q(yfoci, xfoci);
        if (context.a_15() != null) {
            // グリッドへのスナップ
            a.U.q snap = snapToGrid(foci, rect);
            // When the snapped point would fall outside rect, the unsnapped clamped point is used.
            return snap == null ? foci : snap;
        } else {
            return foci;
        }
    }

    // ラベルと繋がっているエッジの端点を平均する 
    private a.U.q averagePosition(aa labelInfo, a.X.n_ graph, n routeInfo, boolean collectConns) {
        double averageX = 0;
        double averageY = 0;
        int adjs = 0;
        a.a.E labelEdge = labelInfo.a_5();
        a.a.P rotRel = labelInfo.a_6();
        // 自分側の端点も平均に含める
        if (!collectConns) {
            a.U.q srcPosi = anchorPoint(labelEdge, rotRel.A_8(),
                    graph, routeInfo, true);
            averageX += srcPosi.A();
            averageY += srcPosi.a();
            ++adjs;
        }
        // 接続しているエッジの位置を取得
        a.U.q endPosi = null;
        a.a.w ic;
        for (ic = rotRel.a_12(); ic.a_8(); ic.i()) {
            a.a.e adjEdge = ic.a_7();
            a.a.E adj = adjEdge.a(labelEdge);
            endPosi = anchorPoint(adj, adjEdge,
                    graph, routeInfo, false);
            averageX += endPosi.A();
            averageY += endPosi.a();
            ++adjs;
        }
        // With collectConns true and no adjacent edges, adjs is 0 here and both averages come out
        // NaN.
        endPosi = new a.U.q(averageX / adjs, averageY / adjs);
        if (collectConns) {
            // 平均位置から自分側の端点を決める
            a.U.q labelPosi = resolveSlot(labelEdge, rotRel.A_8(),
                    graph, routeInfo, endPosi);
            a.U.q endS;
            if (labelPosi == null) {
                a.U.s rect = graph.a_33(labelEdge);
                // 平均位置が矩形に含まれている場合
                if (rect.a(endPosi)) {
                    double dY = endPosi.a() - rect.W();
                    double dX = endPosi.A() - rect.n();
                    // どの枠線が適切かを判断
                    a.U.q foci1 = null;
                    a.U.q foci2 = null;
                    // Inside the rectangle, the nearer of top or bottom and the nearer of left or
                    // right are found first, and then the closer of the two points is taken. Equal
                    // distances pick foci2.
                    if (dY < rect.A() * 0.5) {
                        foci1 = new a.U.q(endPosi.A(),
                                rect.W());
                    } else {
                        foci1 = new a.U.q(endPosi.A(),
                                rect.W() + rect.A());
                    }
                    if (dX < rect.a_4() * 0.5) {
                        foci2 = new a.U.q(rect.n(),
                                endPosi.a());
                    } else {
                        foci2 = new a.U.q(rect.n() +
                                rect.a_4(), endPosi.a());
                    }
                    double dist1 = a.U.q.a(
                            endPosi, foci1);
                    double dist2 = a.U.q.a(
                            endPosi, foci2);
                    if (dist1 < dist2) {
                        endS = foci1;
                    } else {
                        endS = foci2;
                    }
                } else {
                    // 簡単に差し込み点を算出
                    endS = clampToRect(
                            rect, endPosi,
                            graph.A_13(labelEdge));
                }
            } else {
                endS = labelPosi;
            }
            // 平均位置の再計算
            averageX += endS.A();
            averageY += endS.a();
            ++adjs;
            // The own end point is added after the neighbours are averaged, so it weighs the same
            // as each neighbour. Example: neighbours (0,0) and (10,0) average to (5,0); an own
            // point (5,30) then gives (15,30)/3 = (5,10).
            endPosi = new a.U.q(averageX / adjs, averageY / adjs);
        }
        return endPosi;
    }

    // 接続エッジのポート制約から最初に決まる方向コードを返す(無ければ0xff)
    private static int firstSideCode(aa labelInfo, n routeInfo) {
        // 接続相手から取得
        a.a.P rotRel = labelInfo.a_6();
        // The first adjacent edge, in iteration order, whose code is not 0xff decides the result.
        for (a.a.w ic = rotRel.a_12(); ic.a_8(); ic.i()) {
            a.a.e adjEdge = ic.a_7();
            int sc = sideCodeOf(adjEdge, adjEdge.a_6() == labelInfo
                    .a_5(), routeInfo);
            if (sc != 0xff) {
                return sc;
            }
        }
        return 0xff;
    }

    // 候補がすべて同じ方向コードならそのコード、そうでなければ0xff
    private static int sideCodeOf(a.a.e adjEdge,
            boolean isSrc, n routeInfo) {
        a.X.AA rConst = routeInfo.a_7(adjEdge, isSrc);
        if (rConst != null) {
            return rConst.a();
        } else {
            Collection<a.X.aF> actList = routeInfo
                    .a(adjEdge, isSrc);
            if (actList != null) {
                // All candidate codes must agree: {2,2} gives 2, and {2,4} gives 0xff. An empty
                // collection also gives 0xff. A fixed constraint takes precedence over the
                // candidates.
                int sCode = 0xff;
                for (a.X.aF r : actList) {
                    if (sCode == 0xff) {
                        sCode = r.a();
                    }
                    if (sCode != r.a()) {
                        return 0xff;
                    }
                }
                return sCode;
            }
        }
        return 0xff;
    }

    // インセットを差し引いた領域
    private static a.U.s paddedBounds(a.X.n_ graph,
            a.a.E e) {
        a.U.s rect = graph.a_33(e);
        a.a.u renderer = graph.a(a.X.u.L.W);
        a.U.Z padding = renderer == null ? null
                : (a.U.Z) renderer.get(e);
        if (padding == null) {
            return rect;
        }
        // The padding shrinks each side separately. Example: (0,0,100,50) with n=5, i=2, a=5, W=3
        // gives (5,2,90,45).
        return new a.U.s(
                rect.n() + padding.n,
                rect.W() + padding.i,
                rect.a_4() - padding.n - padding.a,
                rect.A() - padding.i - padding.W);
    }

    // 配置基準矩形の作成
    private AW buildCandidate(aa labelInfo, a.X.n_ graph,
            n routeInfo, double edgeSpacing) {
        a.a.E labelEdge = labelInfo.a_5();
        a.U.s labelRect = graph.a_33(labelEdge);
        boolean canPlace = canPlaceDirectly(labelInfo, routeInfo,
                graph);
        if (canPlace) {
            // 平均位置にそのまま配置
            a.U.q suggest = averagePosition(labelInfo, graph, routeInfo, true);
            return new AW(this,
                    paddedBounds(graph, labelEdge), suggest, labelRect);
        }
        // 平均位置
        a.U.q suggest = averagePosition(labelInfo, graph, routeInfo, false);
        // 範囲の評価と束縛 
        a.U.s parentRect = a.X.ny.a_5(graph, labelEdge);
        double halfHeight = Math.max(edgeSpacing, clearance(labelInfo, graph, routeInfo));
        // The window is the parent rectangle grown by halfHeight + 30 on every side. Example:
        // parent (100,100,200,80) with halfHeight 20 gives left 50, right 350, top 50, bottom 230.
        double left = parentRect.n() - halfHeight - 30;
        double right = parentRect.n() +
                parentRect.a_4() + halfHeight + 30;
        double top = parentRect.W() - halfHeight -
                30;
        double bottom = parentRect.W() +
                parentRect.A() + halfHeight + 30;
        // 平均位置も範囲に含める
        if (!labelInfo.a_4()) {
            left = Math.min(left, suggest.A());
            right = Math.max(right, suggest.A());
            top = Math.min(top, suggest.a());
            bottom = Math.max(bottom, suggest.a());
        }
        // 方向コードに応じて片側を限定 
        int scode = firstSideCode(labelInfo, routeInfo);
        if (scode == 1) {
            bottom = parentRect.W();
        } else if (scode == 2) {
            top = parentRect.W() + parentRect.A();
        }
        if (scode == 8) {
            right = parentRect.n();
        } else if (scode == 4) {
            left = parentRect.n() + parentRect.a_4();
        }
        a.a.E parentEdge = parentOf(labelEdge);
        if (parentEdge != null) {
            // 親ノードの領域でカット
            a.U.s prect = paddedBounds(graph, parentEdge);
            // The parent's padded bounds cut the window only when they overlap the label
            // rectangle.
            if (a.U.s.a_7(prect, labelRect)) {
                left = Math.max(left, prect.n());
                top = Math.max(top, prect.W());
                right = Math.min(right, prect.n() + prect.a_4());
                bottom = Math.min(bottom, prect.W() + prect.A());
            }
        }
        a.U.q hp = graph.A_13(labelEdge);
        double dX = a.U.q.a(hp, labelRect.a_5());
        // The order a_4(), then a_5(dX + halfHeight), is applied to the vector built from suggest
        // and hp before the final point is taken from hp.
        a.U.i refer = new a.U.i(suggest, hp);
        refer.a_4();
        refer.a_5(dX + halfHeight);
        suggest = a.U.i.a(hp, refer);
        return new AW(this, left, top, right
                - left, bottom - top, suggest, labelRect);
    }

    // 親ノードを探索
    private a.a.E parentOf(a.a.E child) {
        // An edge already placed through commitPlacement counts as having no parent. For that
        // reason ancestorsOf stops after adding the first placed ancestor, and hasLink and linksOf
        // return nothing for placed edges.
        if (flags.getBool(child)) {
            return null;
        }
        return relations.a_6(child);
    }

    // サブグラフとなっているか
    private boolean hasLink(a.a.E edge) {
        if (flags.getBool(edge)) {
            // 配置済みなら無視 
            return false;
        }
        return relations.a_9(edge);
    }

    // 接続されているリンクの列挙
    private a.a.k linksOf(a.a.E edge) {
        if (flags.getBool(edge)) {
            // 配置済みなら無視 
            return new a.a.k();
        }
        return relations.a_8(edge);
    }

    // グリッドへのスナップ
    private a.U.q snapToGrid(a.U.q foci, a.U.s rect) {
        n9 grid = context.a_15();
        if (grid == null) {
            return null;
        }
        double grain = grid.a();
        // The nearer of the ceiling and floor multiples wins when it stays inside rect; otherwise
        // the one that does. Example: grain 10 and 23 give 30 and 20, and 20 is taken. At 25 the
        // floor wins because the comparison is strict. Returns null when neither multiple fits; a
        // null rect accepts any value.
        double xt = Math.ceil(foci.A() / (grain)) * (grain);
        double yt = Math.floor(foci.A() / (grain)) * (grain);
        double snapX;
        if (Math.abs(xt - foci.A()) < Math
                .abs(yt - foci.A())
                && (rect == null || (xt >= rect.n()
                        && xt <= rect.n()
                                + rect.a_4()))) {
            snapX = xt;
        } else if (rect == null || (yt >= rect.n()
                && yt <= rect.n() + rect.a_4())) {
            snapX = yt;
        } else if (xt >= rect.n() && xt <= rect.n() +
                rect.a_4()) {
            snapX = xt;
        } else {
            return null;
        }
        xt = Math.ceil(foci.a() / (grain)) * (grain);
        yt = Math.floor(foci.a() / (grain)) * (grain);
        double snapY;
        if (Math.abs(xt - foci.a()) < Math
                .abs(yt - foci.a())
                && (rect == null || (xt >= rect.W()
                        && xt <= rect.W()
                                + rect.A()))) {
            snapY = xt;
        } else if (rect == null || (yt >= rect.W()
                && yt <= rect.W() + rect.A())) {
            snapY = yt;
        } else if (xt >= rect.W() && xt <= rect.W() +
                rect.A()) {
            snapY = xt;
        } else {
            return null;
        }
        return new a.U.q(snapX, snapY);
    }

    // エンドポイントに定められる位置
    private static a.U.q anchorPoint(
            a.a.E myEdge, a.a.e adjedge,
            a.X.n_ graph, n routeInfo, boolean tResolve) {
        a.U.q result = graph.A_13(myEdge);
        if (!tResolve) {
            List<a.U.q> routed = routeInfo.a(adjedge)
                    .a_8();
            // The route's last point is used when myEdge is the edge's a_6() end, and the first
            // point otherwise. With tResolve true the route is skipped.
            if (routed != null && !routed.isEmpty()) {
                // 経路がある場合はその端の点
                if (adjedge.a_6() == myEdge) {
                    result = routed.get(routed.size() - 1);
                } else {
                    result = routed.get(0);
                }
                return result;
            }
        }
        // 仮の始終点を得る
        a.U.q resolved = resolveSlot(myEdge, adjedge, graph, routeInfo,
                result);
        // 得られなければ基準位置を使う
        return resolved == null ? result : resolved;
    }

    // 仮の始終点を得る
    private static a.U.q resolveSlot(
            a.a.E myEdge, a.a.e adjEdge,
            a.X.n_ graph, n routeInfo, a.U.q result) {
        // 仮のエンドポイントを選択
        boolean isSrc = adjEdge.a_6() == myEdge;
        a.X.AA rConst = routeInfo.a_7(adjEdge, isSrc);
        // Candidate ports are consulted only when there is no fixed constraint or it reports A().
        // The one with the smallest A() wins, and the first one seen wins a tie. When its
        // constraint reports X(), its position is written onto the edge end in graph, so this
        // lookup changes the graph.
        if (rConst == null || rConst.A()) {
            Collection<a.X.aF> resPoints = routeInfo
                    .a(adjEdge, isSrc);
            if (resPoints == null || resPoints
                    .size() == 0) {
                // 仮エンドポイントなし
                return null;
            }
            a.X.aF leastPort = null;
            for (a.X.aF point : resPoints) {
                if (leastPort == null || leastPort
                        .A() > point.A()) {
                    leastPort = point;
                }
            }
            rConst = leastPort.a_7();
            if (rConst.A()) {
                // 仮エンドポイントなし
                return null;
            }
            if (rConst.X()) {
                // 選んだ候補の位置を端点に設定
                if (isSrc) {
                    graph.a(
                            adjEdge,
                            new a.U.q(leastPort.n(),
                                    leastPort.a_5()));
                } else {
                    graph.W(adjEdge,
                            new a.U.q(leastPort.n(),
                                    leastPort.a_5()));
                }
            }
        }
        // rConst.X() returns the edge's stored end point, which the branch above may just have
        // set. Other constraints project result onto one side of myEdge's rectangle, for example
        // a_4() keeps result's A() and uses the rectangle's W(). The final else branch uses the
        // right side n() + a_4().
        if (rConst.X()) {
            if (isSrc) {
                return graph.W_4(adjEdge);
            }
            return graph.n_7(adjEdge);
        }
        a.U.s rect = graph.a_33(myEdge);
        if (rConst.a_4()) {
            result = new a.U.q(result.A(), rect
                    .W());
        } else if (rConst.W()) {
            result = new a.U.q(result.A(), rect
                    .W() + rect.A());
        } else if (rConst.n()) {
            result = new a.U.q(rect.n(),
                    result.a());
        } else {
            result = new a.U.q(rect.n() +
                    rect.a_4(), result.a());
        }
        return result;
    }

    // ラベルと接続先との間隔
    private double clearance(aa labelInfo, a.X.n_ graph,
            n routeInfo) {
        a.a.E labelEdge = labelInfo.a_5();
        // Linked labels get a fixed 5 or 30. Otherwise the starting value (50, or 5 for a_4()) is
        // only ever lowered by the distance to each adjacent end point or rectangle.
        if (hasLink(labelEdge)) {
            if (labelInfo.a_4()) {
                return 5;
            }
            return 30;
        }
        double result = 50;
        a.U.q pnt;
        a.U.s rect = graph.a_33(labelEdge);
        if (labelInfo.a_4()) {
            result = 5;
        }
        for (a.a.w ic = labelInfo.a_6()
                .a_12(); ic.a_8(); ic.i()) {
            a.a.e adjEdge = ic.a_7();
            List<a.U.q> route = routeInfo.a(adjEdge)
                    .a_8();
            if (route != null && !route.isEmpty()) {
                // 経路の端点との距離
                if (adjEdge.a_6() == labelEdge) {
                    pnt = route.get(0);
                } else {
                    pnt = route.get(route.size() - 1);
                }
                result = Math.min(result, pointDistance(rect, pnt));
            } else {
                // 経路が無ければ接続先の矩形との距離
                a.U.s conrect = graph.a_33(adjEdge.a(
                        labelEdge));
                result = Math.min(result, rectDistance(rect, conrect));
            }
        }
        return result;
    }

    // 矩形と矩形の距離
    private static double rectDistance(
            a.U.s rect, a.U.s conrect) {
        double x1 = rect.n();
        double y1 = rect.W();
        double x2 = rect.n() + rect.a_4();
        double y2 = rect.W() + rect.A();
        double x3 = conrect.n();
        double y3 = conrect.W();
        double x4 = conrect.n() + conrect.a_4();
        double y4 = conrect.W() + conrect.A();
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
        // This is the larger of the axis gaps, and it is 0 when the rectangles overlap. Example:
        // (0,0,10,10) and (20,5,10,10) give 10.
        return Math.max(xdiff, ydiff);
    }

    // 矩形と点の距離を計算 
    private static double pointDistance(
            a.U.s rect, a.U.q pnt) {
        double xdiff = 0;
        if (rect.n() > pnt.A()) {
            xdiff = rect.n() - pnt.A();
        } else if (rect.n() + rect
                .a_4() < pnt.A()) {
            xdiff = pnt.A()
                    - rect.n()
                    - rect.a_4();
        }
        double ydiff = 0;
        if (rect.W() > pnt.a()) {
            ydiff = rect.W() - pnt.a();
        } else if (rect.W() + rect.A() < pnt.a()) {
            ydiff = pnt.a() - rect.W() - rect.A();
        }
        return Math.max(xdiff, ydiff);
    }

    // 矩形の交差判定
    private static boolean overlaps(a.U.s r1, a.U.s r2) {
        // Touching edges count as overlapping because the comparisons are strict.
        if (r1.W() > r2.W() + r2.A() ||
                r1.W() + r1.A() < r2.W()) {
            return false;
        }
        if (r1.n() > r2.n() + r2.a_4() ||
                r1.n() + r1.a_4() < r2.n()) {
            return false;
        }

        return true;
    }

    // 矩形を四方に拡大 
    private static a.U.s inflateBounds(a.U.s rect,
            double inset) {
        a.U.q pos = rect.a_5();
        // Example: (10,10,20,20) with inset 1 gives (9,9,22,22).
        return new a.U.s(
                pos.A() - inset,
                pos.a() - inset,
                rect.a_4() + inset * 2,
                rect.A() + inset * 2);
    }

    // 障害物として処理される矩形を集める
    private List<AH> gatherObstacles(
            aa labelInfo, a.X.n_ graph,
            n routeInfo, double edgeSpacing,
            a.U.s windowRect) {
        a.a.E labelEdge = labelInfo.a_5();
        List<AH> obstacles = new ArrayList<>();

        boolean canPlace = canPlaceDirectly(labelInfo, routeInfo,
                graph);
        if (!canPlace) {
            a.U.s parent = a.X.ny.a_5(graph, labelEdge);
            double halfHeight = Math.max(edgeSpacing, clearance(labelInfo, graph, routeInfo));
            a.U.s inflated = new a.U.s(
                    parent.n() - halfHeight,
                    parent.W() - halfHeight,
                    parent.a_4() + halfHeight * 2,
                    parent.A() + halfHeight * 2);
            obstacles.add(new AH(inflateBounds(graph
                    .a_33(labelEdge), 1), true));
            obstacles.add(new AH(parent, false));
            obstacles.add(new AH(inflated, false));
        }
        Set<a.a.E> ignore = ancestorsOf(labelEdge);
        // 他ノードの占める矩形も含める
        for (a.a.q curs = graph.a_19(); curs
                .a_8(); curs.i()) {
            a.a.E n = curs.a_9();
            // The label and the nodes containing it are skipped, so it is never blocked by its own
            // containers.
            if (n == labelEdge || ignore.contains(n)) {
                continue;
            }
            a.U.s parent = a.X.ny.a_5(graph, n);
            if (overlaps(parent, windowRect)) {
                // ノード本体
                obstacles.add(new AH(inflateBounds(graph
                        .a_33(n), 1), true));
                obstacles.add(new AH(parent, false));
                // アウトライン
                parent = inflateBounds(parent, 10);
                obstacles.add(new AH(parent, false));
            }
        }
        // エッジの占める矩形を加える
        for (a.a.w curs = graph.a_20(); curs
                .a_8(); curs.i()) {
            a.a.e placedEdge = curs.a_7();
            if (routeInfo.W(placedEdge)) {
                continue;
            }
            for (a.U.T bcursor = graph.A_14(placedEdge)
                    .a_12(); bcursor.a_8(); bcursor.i()) {
                a.U.n seg = bcursor.a();
                if (!v.a(seg)) {
                    continue;
                }
                a.U.q src = seg.a_5();
                a.U.q tgt = seg.A_4();
                double x1 = Math.min(src.A(), tgt.A());
                double x2 = Math.max(src.A(), tgt.A());
                double y1 = Math.min(src.a(), tgt.a());
                double y2 = Math.max(src.a(), tgt.a());
                // The 1-unit margin gives a straight segment a width of 2. Example: (10,5)-(10,40)
                // gives (9,4,2,37).
                a.U.s rect = new a.U.s(x1 - 1, y1 - 1, x2 - x1 + 2,
                        y2 - y1 + 2);
                obstacles.add(new AH(rect, false));
            }
            // Edge label boxes become obstacles only when context.n_4() or context.W() holds.
            boolean dbTime = context.n_4();
            if (!dbTime && !context.W()) {
                continue;
            }
            a.X.Ac[] quadBoxes = graph.a_8(placedEdge);
            if (quadBoxes == null) {
                continue;
            }
            a.X.Az align = graph.a_10(placedEdge);
            a.X.Av sRef = graph.a_9(placedEdge
                    .a_6());
            a.X.Av tRef = graph.a_9(placedEdge
                    .A_4());
            for (int i = 0; i < quadBoxes.length; ++i) {
                a.U.s rect = aU.a(quadBoxes[i], align,
                        sRef, tRef, 1.0);
                obstacles.add(new AH(rect, true));
            }
        }
        return obstacles;
    }

    // 平均位置へ直接配置できるか
    private boolean canPlaceDirectly(aa labelInfo, n routeInfo,
            a.X.n_ graph) {
        if (!a.X.u.I
                .a_11(graph)) {
            return false;
        }
        a.a.E labelEdge = labelInfo.a_5();
        boolean hasLink = hasLink(labelEdge);
        if (!hasLink) {
            return false;
        }
        Set<a.a.E> linkRange = new HashSet<>(
                linksOf(labelEdge));
        for (a.a.w ic = labelInfo.a_6()
                .a_12(); ic.a_8(); ic.i()) {
            a.a.e adjEdge = ic.a_7();
            a.a.E adj = adjEdge.a(labelEdge);
            // A placed neighbour passes when the a_6 relation holds between the rectangles. An
            // unplaced one has to be among this label's links. Every adjacent route must also
            // report n(). With no adjacent edges the result is true once the link checks pass.
            boolean filtered = flags.getBool(adj);
            if (filtered) {
                // 配置済みなら矩形同士の関係で判定
                filtered = !graph.a_33(labelEdge).a_6(
                        graph.a_33(adj));
            } else {
                filtered = !linkRange.contains(adj);
            }
            if (filtered ||
                    !routeInfo.a(adjEdge).n()) {
                return false;
            }
        }
        return true;
    }

    // 祖先のノードを得る
    private Set<a.a.E> ancestorsOf(a.a.E child) {
        Set<a.a.E> rs = new HashSet<a.a.E>();
        a.a.E pare = parentOf(child);
        while (pare != null) {
            rs.add(pare);
            pare = parentOf(pare);
        }
        return rs;
    }
}
