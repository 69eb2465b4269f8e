-- Makes the bundled database: sqlite3 src/main/assets/kenkencalc.db < kenkencalc.sql
-- One row for every rising tuple of LEN digits 1 to 9 (LEN 2 to 6), the unused z columns 0.
CREATE TABLE Kenkencalc (LEN INTEGER, z1 INTEGER, z2 INTEGER, z3 INTEGER, z4 INTEGER, z5 INTEGER,
	z6 INTEGER, Prod INTEGER, Sum INTEGER, Div INTEGER, Diff INTEGER);
CREATE TEMP TABLE d (v INTEGER);
INSERT INTO d VALUES (1), (2), (3), (4), (5), (6), (7), (8), (9);
-- Division and difference are for two cells only: larger / smaller when exact, larger - smaller
INSERT INTO Kenkencalc SELECT 2, a.v, b.v, 0, 0, 0, 0, a.v * b.v, a.v + b.v,
	CASE WHEN b.v % a.v = 0 THEN b.v / a.v ELSE 0 END, b.v - a.v
	FROM d a, d b WHERE a.v <= b.v ORDER BY 2, 3;
INSERT INTO Kenkencalc SELECT 3, a.v, b.v, c.v, 0, 0, 0, a.v * b.v * c.v, a.v + b.v + c.v, 0, 0
	FROM d a, d b, d c WHERE a.v <= b.v AND b.v <= c.v ORDER BY 2, 3, 4;
INSERT INTO Kenkencalc SELECT 4, a.v, b.v, c.v, e.v, 0, 0, a.v * b.v * c.v * e.v,
	a.v + b.v + c.v + e.v, 0, 0
	FROM d a, d b, d c, d e WHERE a.v <= b.v AND b.v <= c.v AND c.v <= e.v ORDER BY 2, 3, 4, 5;
INSERT INTO Kenkencalc SELECT 5, a.v, b.v, c.v, e.v, f.v, 0, a.v * b.v * c.v * e.v * f.v,
	a.v + b.v + c.v + e.v + f.v, 0, 0
	FROM d a, d b, d c, d e, d f WHERE a.v <= b.v AND b.v <= c.v AND c.v <= e.v AND e.v <= f.v
	ORDER BY 2, 3, 4, 5, 6;
INSERT INTO Kenkencalc SELECT 6, a.v, b.v, c.v, e.v, f.v, g.v, a.v * b.v * c.v * e.v * f.v * g.v,
	a.v + b.v + c.v + e.v + f.v + g.v, 0, 0
	FROM d a, d b, d c, d e, d f, d g
	WHERE a.v <= b.v AND b.v <= c.v AND c.v <= e.v AND e.v <= f.v AND f.v <= g.v
	ORDER BY 2, 3, 4, 5, 6, 7;
