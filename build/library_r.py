"""Writes an R class for each library package from aapt's R.txt, with the app's values."""
import os, sys

symbols, out, packages = sys.argv[1], sys.argv[2], sys.argv[3:]
classes = {}
for line in open(symbols):
    kind, cls, name, value = line.rstrip("\n").split(" ", 3)
    if kind == "int[]":
        decl = f"public static final int[] {name} = {value};"
    else:
        decl = f"public static final int {name} = {value};"
    classes.setdefault(cls, []).append(decl)
body = "".join(
    f"  public static final class {cls} {{\n" + "".join(f"    {d}\n" for d in decls) + "  }\n"
    for cls, decls in classes.items())
for pkg in sorted(set(packages)):
    path = os.path.join(out, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n{body}}}\n")
