#!/usr/bin/env python3
"""Recomputes the source files that don't compile yet, and writes them into pom.xml's <excludes>.

  python3 tools/exclusions.py

It compiles every Java source with javac (the same classpath, Lombok and options as the Maven build,
past the first errors), adds each file that has an error to the list, and repeats until the rest
compiles clean. A file that compiles is never listed. Kotlin files are compiled by no step yet and
are not listed here (the README names them).
"""
import os
import re
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = 'src/main/java'
START, END = '<!-- EXCLUDES:', '<!-- END EXCLUDES -->'
ERROR = re.compile(r'^(\S+\.java):\d+: error:')


def sh(cmd, **kw):
    return subprocess.run(cmd, cwd=ROOT, capture_output=True, text=True, **kw)


def sources(root):
    out = []
    for d, _, files in os.walk(os.path.join(ROOT, root)):
        out += [os.path.relpath(os.path.join(d, f), ROOT) for f in files if f.endswith('.java')]
    return sorted(out)


def main():
    r = sh(['mvn', '-B', '-q', 'generate-sources', 'dependency:build-classpath',
            '-Dmdep.outputFile=target/classpath.txt', '-DincludeScope=compile'])
    if r.returncode:
        sys.exit(r.stdout + r.stderr)
    cp = [p for p in open(os.path.join(ROOT, 'target/classpath.txt')).read().strip().split(':') if p.endswith('.jar')]
    lombok = [p for p in cp if '/lombok/' in p]
    cp = cp + [os.path.join(ROOT, 'target/aar-classes')]
    fixed = sources('stubs') + sources('target/generated-sources/r')
    main_sources = sources(SRC)
    excluded = set()
    out = os.path.join(ROOT, 'target/exclusions-classes')
    while True:
        files = fixed + [f for f in main_sources if f not in excluded]
        with open(os.path.join(ROOT, 'target/exclusions-sources.txt'), 'w') as fh:
            fh.write('\n'.join(files) + '\n')
        os.makedirs(out, exist_ok=True)
        r = sh(['javac', '-J-Xmx8g', '--release', '17', '-encoding', 'UTF-8', '-nowarn', '-implicit:none',
                '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '-d', out,
                '-processorpath', ':'.join(lombok), '-cp', ':'.join(cp), '@target/exclusions-sources.txt'])
        bad = {os.path.relpath(os.path.join(ROOT, m.group(1)), ROOT)
               for m in map(ERROR.match, (r.stdout + r.stderr).splitlines()) if m}
        wrong = [f for f in bad if not f.startswith(SRC)]
        if wrong:
            sys.exit('errors outside ' + SRC + ' (these must compile):\n' + (r.stdout + r.stderr)[:20000])
        new = bad - excluded
        print(f'{len(new)} more files with errors, {len(excluded | new)} excluded', flush=True)
        if not new:
            if r.returncode:
                sys.exit('javac failed without a file error:\n' + (r.stdout + r.stderr)[:5000])
            break
        excluded |= new
    pom = open(os.path.join(ROOT, 'pom.xml')).read()
    a = pom.index(START)
    a = pom.index('\n', a) + 1
    b = pom.index(END)
    indent = ' ' * 12
    # Maven reads '$$' in pom.xml as '$': a '$' of a file name is written as the one-character wildcard '?'
    patterns = sorted(f[len(SRC) + 1:].replace('$', '?') for f in excluded)
    kept = {f[len(SRC) + 1:] for f in main_sources if f not in excluded}
    for p in patterns:
        rx = re.compile(re.escape(p).replace(r'\?', '.') + '$')
        hit = [k for k in kept if rx.match(k)]
        if hit:
            sys.exit(f'pattern {p} would also exclude {hit}')
    body = ''.join(f'{indent}<exclude>{p}</exclude>\n' for p in patterns)
    pom = pom[:a] + body + indent + pom[b:]
    open(os.path.join(ROOT, 'pom.xml'), 'w').write(pom)
    print(f'{len(excluded)} of {len(main_sources)} Java files excluded')


if __name__ == '__main__':
    main()
