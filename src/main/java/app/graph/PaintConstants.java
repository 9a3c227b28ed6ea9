package app.graph;

class PaintConstants {
}
